// Stand-in for the de.garmetix.param library, which no registry serves: only what the converters call.
package de.garmetix.param;

/**
 * A console option with a value, given as <code>--name=value</code>.
 */
public class StringParameter {

	private final String[] names;

	public StringParameter(String... names) {
		this.names = names;
	}

	/**
	 * @return The value of the first argument that starts with one of the names and '=', or
	 *         <code>null</code> if no argument does.
	 */
	public String get(String[] args) {
		for (String arg : args)
			for (String name : names)
				if (arg.startsWith(name + "="))
					return arg.substring(name.length() + 1);
		return null;
	}
}
