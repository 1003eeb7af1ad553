/*
 * Drives a FileChooserLabelCombo through its file dialog: the button opens the JFileChooser, the
 * test highlights a file on the event dispatch thread, then approves or cancels it. It checks what
 * getChoice returns and what listeners get, and that a click on the file label after
 * setActive(false) leaves the dialog closed. Components are taken from getContainer by index, 1
 * being the label and 2 the button.
 */
package de.garmetix.adt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChooserLabelComboTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The timeout ends the test if the dialog never shows and the polling loop in choose would run
	 * on.
	 */
	@Test(timeout = 30000)
	public void showsAndReportsTheApprovedFileUntilInactive() throws Exception {
		FileChooserLabelCombo combo = new FileChooserLabelCombo("Eingabedatei");
		List<File> reported = new ArrayList<>();
		combo.addListener((source, file) -> reported.add(file));
		JLabel fileLabel = (JLabel) combo.getContainer().getComponent(1);
		JFileChooser chooser = combo.getFileChooser();
		File chosen = folder.newFile("eingabe.xml");

		choose(combo, chosen, true);

		assertEquals(chosen.getPath(), combo.getChoice());
		assertEquals(Collections.singletonList(chosen), reported);

		SwingUtilities.invokeAndWait(() -> combo.setActive(false));
		SwingUtilities.invokeLater(() -> fileLabel.dispatchEvent(
				new MouseEvent(fileLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		// An empty invokeAndWait returns only after every event queued before it has been handled,
		// so the click has been processed before the assertion.
		SwingUtilities.invokeAndWait(() -> {});

		assertFalse(chooser.isShowing());
	}

	@Test(timeout = 30000)
	public void keepsThePresetFileWhenCancelled() throws Exception {
		FileChooserLabelCombo combo = new FileChooserLabelCombo("Ausgabedatei");
		List<File> reported = new ArrayList<>();
		combo.addListener((source, file) -> reported.add(file));
		File preset = folder.newFile("faelle.xml");
		// The preset choice must survive a cancelled dialog, and cancelling must report nothing to
		// listeners.
		combo.setFile(preset.getPath());

		choose(combo, folder.newFile("andere.xml"), false);

		assertEquals(preset.getPath(), combo.getChoice());
		assertEquals(Collections.emptyList(), reported);
	}

	/** Opens the dialog with the button, highlights the file and approves or cancels. */
	private static void choose(FileChooserLabelCombo combo, File file, boolean approve) throws Exception {
		JButton fileButton = (JButton) combo.getContainer().getComponent(2);
		JFileChooser chooser = combo.getFileChooser();
		// The click is posted rather than waited on, and the loop polls until the chooser is on
		// screen before touching it.
		SwingUtilities.invokeLater(fileButton::doClick);
		while (!chooser.isShowing())
			Thread.sleep(50);
		// Selection and approve or cancel run on the event dispatch thread, where Swing components
		// are meant to be changed.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			if (approve)
				chooser.approveSelection();
			else
				chooser.cancelSelection();
		});
		// Lets the listener and choice updates finish before the caller asserts.
		SwingUtilities.invokeAndWait(() -> {});
	}
}
