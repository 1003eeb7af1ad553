package de.garmetix.adt.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;
import javax.swing.filechooser.FileFilter;

/**
 * A component that combines a <code>JFileChooser</code> with a <code>JLabel</code>
 * to be shown in a <code>JFrame</code>.
 */
public class FileChooserLabelCombo {

	// ############################################
	// # Klasse zum Empfangen von Benachrichtigungen
	// # über die Änderung der ausgewähten Datei.
	// ############################################
	public interface FileChooserListener {
		/**
		 * Called only when a dialog choice differs from the previously reported file, after
		 * currentFile has been updated.
		 */
		public void newFileSelected(FileChooserLabelCombo fclc, File newFile);
	}
	// ############################################
	// # Ende Klasse zum Empfangen von Benachrichtigungen
	// # über die Änderung der ausgewähten Datei.
	// ############################################


	private final JFileChooser		fileChooser;
	private final JLabel			fileLabel;
	private final JLabel			label;
	private final JButton			fileButton;
	private final JPanel			panel;

	/**
	 * Notified in registration order; the same listener can be added twice and is then called
	 * twice.
	 */
	private final List<FileChooserListener> listeners = new ArrayList<>();

	/**
	 * Last file reported to listeners, null until the first dialog choice; setFile leaves it
	 * unchanged.
	 */
	private File					currentFile			= null;
	private final String			startDirectory;

	/**
	 * Constructs a new <code>JFileChooser</code> and initializes GUI
	 * elements.
	 *
	 * @param labelText
	 *            Text that gets shown inside the <code>JLabel</code>.
	 * @param startDirectory
	 *            the folder that is shown by the dialog if no file
	 *            has been opened.
	 */
	public FileChooserLabelCombo(String labelText, String startDirectory) {
		this.startDirectory = startDirectory;
		fileChooser = new JFileChooser();
		// A single space keeps the empty label one text line tall; getChoice returns it before any
		// choice.
		fileLabel = new JLabel(" ");
		fileLabel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		fileLabel.setOpaque(true);
		label = new JLabel(labelText);
		panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints contraints = new GridBagConstraints();

		fileButton = new JButton("...");
		fileButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		fileButton.setFocusable(false);
		// Button and label each get their own listener instance, and both open the same dialog.
		fileButton.addActionListener(new FileChooserButtonListener(
				this, fileChooser, fileLabel));
		fileLabel.addMouseListener(new FileChooserButtonListener(
				this, fileChooser, fileLabel));

		// Row 0 holds the caption across both columns. In row 1 the path label takes all extra
		// width and the button keeps its preferred size.
		contraints.fill = GridBagConstraints.HORIZONTAL;
		contraints.gridx = 0;
		contraints.gridy = 0;
		contraints.gridwidth = 2;
		contraints.weightx = 1.0;
		panel.add(label, contraints);

		contraints.fill = GridBagConstraints.HORIZONTAL;
		contraints.gridx = 0;
		contraints.gridy = 1;
		contraints.gridwidth = 1;
		contraints.weightx = 1.0;
		panel.add(fileLabel, contraints);

		contraints.fill = GridBagConstraints.HORIZONTAL;
		contraints.gridx = 1;
		contraints.gridy = 1;
		contraints.gridwidth = 1;
		contraints.weightx = 0.0;
		// Set last because the constraints object is reused; any component added after this would
		// inherit the 10-pixel left gap.
		contraints.insets = new Insets(0, 10, 0, 0);
		panel.add(fileButton, contraints);

		panel.setVisible(true);

	}

	/**
	 * Constructs a new <code>JFileChooser</code> and initializes GUI
	 * elements.
	 *
	 * @param labelText
	 *            Text that gets shown inside the <code>JLabel</code>.
	 */
	public FileChooserLabelCombo(String labelText) {
		this(labelText, null);
	}


	/**
	 * Adds a listener that will be notified on every new file choice.
	 */
	public void addListener(FileChooserListener fcl) {
		listeners.add(fcl);
	}

	/**
	 * Removes a previously registered listener.
	 */
	public boolean removeListener(FileChooserListener fcl) {
		return listeners.remove(fcl);
	}

	/**
	 * @return The text of the file label, which is a single space if no
	 *         file has been chosen yet.
	 */
	public String getChoice() {
		return fileLabel.getText();
	}

	/**
	 * Only returns the text of the label that was given
	 */
	public String getText() {
		return label.getText();
	}

	/**
	 * @return The whole component that can be added to some other <code>* Container</code>.
	 *         Its layout looks like this:
	 *         <code>
	 *         +------------------------+
	 *         |      Label             |
	 *         | "Selected File" "..."  |
	 *         +------------------------+
	 *         </code>
	 */
	public JComponent getContainer() {
		return panel;
	}

	/**
	 * Returns the {@link JFileChooser} that is used to select files.
	 */
	public JFileChooser getFileChooser() {
		return fileChooser;
	}

	/**
	 * Removes filters from the file chooser.
	 */
	public void removeFileFilters() {
		// Loops over the array returned by the chooser, so removing filters inside the loop does
		// not disturb the iteration.
		for (FileFilter ff : fileChooser.getChoosableFileFilters())
			fileChooser.removeChoosableFileFilter(ff);
	}

	/**
	 * Sets a filename to be the initial contents of the file box.
	 * Use <code>null</code> to clear contents.
	 */
	public void setFile(String filePath) {
		// Neither updates currentFile nor notifies listeners.
		fileChooser.setSelectedFile(filePath == null ? null : new File(filePath));
		fileLabel.setText(filePath == null ? " " : filePath);
	}
	
	/**
	 * Enables or disables the button, the file label and the label.
	 */
	public void setActive(boolean active) {
		fileButton.setEnabled(active);
		fileLabel.setEnabled(active);
		label.setEnabled(active);
		// A null background lets the disabled label show its parent's background again.
		fileLabel.setBackground(active ? Color.WHITE : null);
	}

	/**
	 * @return True if the button is enabled.
	 */
	public boolean isActive() {
		// Only the button is queried; setActive keeps the button, file label and caption in step.
		return fileButton.isEnabled();
	}
	
	/**
	 * Sets a new text for the label.
	 */
	public void setLabelText(String text) {
		label.setText(text);
	}
	
	/**
	 * If set to true, the dialog will be configured to select folders only,
	 * otherwise files only.
	 */
	public void setFoldersOnly(boolean dirOnly) {
		if(dirOnly)
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		else 
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
	
	

	/**
	 * This method is triggered by the button or the label.
	 *
	 * If listeners exists, they get notified if selected file changes.
	 */
	private void showDialog()  {
		// Label clicks arrive here too, so this guard keeps a disabled combo from opening the
		// dialog.
		if (!isActive())
			return;

		File currentDirectory = fileChooser.getCurrentDirectory();
		// The start directory applies only until a file has been reported; after that the
		// chooser's own last directory is used.
		if (startDirectory != null && currentFile == null)
			currentDirectory = new File(startDirectory);

		// Walks up to the nearest existing ancestor, so a deleted /data/in/old becomes /data/in.
		// If none exists it ends at null, and the chooser then uses its default directory.
		while (currentDirectory != null && !currentDirectory.exists())
			currentDirectory = currentDirectory.getParentFile();

		fileChooser.setCurrentDirectory(currentDirectory);
		// A cancelled dialog leaves the label, currentFile and the listeners as they were.
		if (fileChooser.showOpenDialog(fileChooser.getParent()) != JFileChooser.APPROVE_OPTION)
			return;

		File file = null;
		try {
			file = fileChooser.getSelectedFile();
		} catch (Exception e) {
		}

		if (file != null) {
			fileLabel.setText(file.getPath());

			// File.equals compares path names, not the files they resolve to.
			if (!file.equals(currentFile)) {
				currentFile = file;
				for (FileChooserListener fcl : listeners)
					fcl.newFileSelected(this, file);
			}
		}
	}

	/**
	 * Opens the file dialog of the given {@link FileChooserLabelCombo}
	 * when the button is pressed or the label is clicked.
	 */
	public static class FileChooserButtonListener implements ActionListener, MouseInputListener {

		private final FileChooserLabelCombo	fileChooserLabelCombo;

		/**
		 * Constructs a new {@link FileChooserButtonListener}.
		 *
		 * @param fileChooserLabelCombo
		 *            Container of components to select files.
		 *
		 * @param fileChooser
		 *            Instance of the {@link JFileChooser} that should
		 *            be used.
		 *
		 * @param fileLabel
		 *            {@link JLabel} that contains the path to the
		 *            selected file.
		 */
		FileChooserButtonListener(FileChooserLabelCombo fileChooserLabelCombo, JFileChooser fileChooser, JLabel fileLabel) {
			// fileChooser and fileLabel are accepted but not stored; only the combo is used.
			this.fileChooserLabelCombo = fileChooserLabelCombo;
		}

		public void actionPerformed(ActionEvent ae) {
			fileChooserLabelCombo.showDialog();
		}

		public void mouseClicked(MouseEvent arg0) {
			fileChooserLabelCombo.showDialog();
		}

		/**
		 * Empty bodies are required by MouseInputListener; only clicks matter.
		 */
		public void mouseEntered(MouseEvent arg0) {
		}

		public void mouseExited(MouseEvent arg0) {
		}

		public void mousePressed(MouseEvent arg0) {
		}

		public void mouseReleased(MouseEvent arg0) {
		}

		public void mouseDragged(MouseEvent arg0) {
		}

		public void mouseMoved(MouseEvent arg0) {
		}

	}

}
