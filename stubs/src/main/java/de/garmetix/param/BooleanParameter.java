// Stand-in for the de.garmetix.param library, which no registry serves: only what the converters call.
package de.garmetix.param;

/**
 * A console flag such as <code>--no-gui</code>.
 */
public class BooleanParameter {

	private final String[] names;

	public BooleanParameter(String... names) {
		this.names = names;
	}

	/**
	 * @return True if one of the arguments is one of the names.
	 */
	public boolean get(String[] args) {
		for (String arg : args)
			for (String name : names)
				if (arg.equals(name))
					return true;
		return false;
	}
}
