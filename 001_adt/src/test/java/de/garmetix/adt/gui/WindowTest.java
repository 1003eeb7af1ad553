/*
 * Starts the program with input and output options but without --no-gui, waits for a showing frame
 * with the given title, finds the Konvertieren button and the log area in it, clicks and polls
 * until the button is enabled again and the log ends with the closing line. It also records
 * whether each change of the button's enabled state and each caret move in the log happen on the
 * event dispatch thread.
 */
package de.garmetix.adt.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.garmetix.adt.converter.ConsoleTest.Main;

/**
 * The window job of a program, started through the main method that its GUITest hands in.
 */
public abstract class WindowTest {

	private final Main main;
	private final String title;

	protected WindowTest(Main main, String title) {
		this.main = main;
		this.title = title;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Depth first, each component before its children, so buttons and text areas inside nested
	 * panels are found.
	 */
	private static List<Component> components(Container container) {
		List<Component> all = new ArrayList<>();
		for (Component component : container.getComponents()) {
			all.add(component);
			if (component instanceof Container)
				all.addAll(components((Container) component));
		}
		return all;
	}

	@Test(timeout = 30000)
	public void convertsOnClick() throws Exception {
		File output = new File(folder.getRoot(), "faelle.xml");
		// The test expects main to return while the window stays open, so the frame is found by
		// polling.
		main.main(new String[] { "--input=../beispiel/adt_gekid.xml", "--output=" + output });

		Frame frame = null;
		while (frame == null) {
			Thread.sleep(50);
			for (Frame shown : Frame.getFrames())
				if (shown.isShowing() && shown.getTitle().equals(title))
					frame = shown;
		}
		JButton button = null;
		JTextArea log = null;
		// Where several match, the last JButton labelled Konvertieren and the last JTextArea in
		// that order are kept.
		for (Component component : components(frame)) {
			if (component instanceof JButton && ((JButton) component).getText().equals("Konvertieren"))
				button = (JButton) component;
			if (component instanceof JTextArea)
				log = (JTextArea) component;
		}

		// A Vector, since the listeners may run on any thread while the test thread reads the
		// list.
		List<Boolean> onDispatchThread = new Vector<>();
		button.addPropertyChangeListener("enabled", e -> onDispatchThread.add(SwingUtilities.isEventDispatchThread()));
		log.addCaretListener(e -> onDispatchThread.add(SwingUtilities.isEventDispatchThread()));
		SwingUtilities.invokeAndWait(button::doClick);
		// Both conditions are needed: the enabled button and the closing log line together mark
		// the conversion as finished.
		while (!button.isEnabled() || !log.getText().endsWith("] Vorgang beendet.\n"))
			Thread.sleep(50);

		assertTrue(log.getText(), log.getText().matches("(?s)\\[\\d\\d:\\d\\d:\\d\\d\\] Konvertiere\n.*"));
		assertTrue(output.length() > 0);
		assertFalse("Swing changed off the event dispatch thread", onDispatchThread.contains(false));
		frame.dispose();
	}
}
