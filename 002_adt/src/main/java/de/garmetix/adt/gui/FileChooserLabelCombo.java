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

/**Contains a JFileChooser, a JLabel and a JButton
 *  When either the JLabel or JButton are clicked or activated, the
 *  JFileChooser is shown, that the user my use to select a file.
 *  If a selection was made, the JLabel is updated accordingly.
 *
 */
public class FileChooserLabelCombo
{
    private final JFileChooser fileChooser;
    private final JLabel fileLabel;
    private final JLabel label;
    private final JButton fileButton;
    private final JPanel panel;
    private final List<FileChooserListener> listeners = new ArrayList<>();
    private File currentFile = null;
    private final String startDirectory;

    /**Constructor, creates a new FileChooserLabelCombo without a fixed start directory.
     * @param labelText The text of the label to display
     */
    public FileChooserLabelCombo(String labelText)
    {
        this(labelText, null);
    }

    /**Constructor, creates a new FileChooserLabelCombo with a fixed start directory
     * @see #FileChooserLabelCombo(String)
     * @param startDirectory The directory that the JFileChooser should initially open up to.
     */
    public FileChooserLabelCombo(String labelText, String startDirectory)
    {
        this.startDirectory = startDirectory;
        fileChooser = new JFileChooser();

        // set up ui
        fileLabel = new JLabel(" ");
        fileLabel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        // Opaque, so the background set in setActive is actually painted.
        fileLabel.setOpaque(true);

        label = new JLabel(labelText);

        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints contraints = new GridBagConstraints();

        fileButton = new JButton("...");
        fileButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
        fileButton.setFocusable(false);
        // The button and the file label each get their own listener, and both open the same
        // dialog.
        fileButton.addActionListener(new FileChooserButtonListener(this, fileChooser, fileLabel));
        fileLabel.addMouseListener(new FileChooserButtonListener(this, fileChooser, fileLabel));

        // One constraints object is reused, so every field is set again for each component. Row 0
        // holds the caption across both columns. In row 1 the file label takes the spare width
        // (weightx 1), while the button keeps its size with a 10 pixel gap on its left.
        contraints.fill = GridBagConstraints.HORIZONTAL;
        contraints.gridx = 0;
        contraints.gridy = 0;
        contraints.gridwidth = 2;
        contraints.weightx = 1;

        panel.add(label, contraints);

        contraints.fill = GridBagConstraints.HORIZONTAL;
        contraints.gridx = 0;
        contraints.gridy = 1;
        contraints.gridwidth = 1;
        contraints.weightx = 1;

        panel.add(fileLabel, contraints);

        contraints.fill = GridBagConstraints.HORIZONTAL;
        contraints.gridx = 1;
        contraints.gridy = 1;
        contraints.gridwidth = 1;
        contraints.weightx = 0;
        contraints.insets = new Insets(0, 10, 0, 0);

        panel.add(fileButton, contraints);

        panel.setVisible(true);
    }

    /**Adds a FileChooserListener
     *
     * @param listener the FileChooserListener to be added.
     */
    public void addListener(FileChooserListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Removes the specified FileChooserListener
     * @param listener the listener to be removed
     * @return true if the listener was registered, else false.
     */
    public boolean removeListener(FileChooserListener listener)
    {
        return listeners.remove(listener);
    }

    /**
     *
     * @return The current file path or name
     */
    public String getChoice()
    {
        // This is the displayed text, not currentFile, and is " " when empty.
        return fileLabel.getText();
    }

    /**
     *
     * @return The text of the associated label
     */
    public String getText()
    {
        return label.getText();
    }

    /**
     *
     * @return The UI component that groups label and button
     */
    public JComponent getContainer()
    {
        return panel;
    }

    /**
     *
     * @return The FileChooser component that can be opened through this object.
     */
    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    public void removeFileFilters() {
        // The loop runs over the returned array, so removing filters does not disturb the
        // iteration.
        for(FileFilter filter : fileChooser.getChoosableFileFilters())
        {
            fileChooser.removeChoosableFileFilter(filter);
        }
    }

    /**Sets the file path of the currently chosen file.
     * If the path points to a file or folder, this file will be the currently selected file of the
     * FileChooser component.
     *
     * @param filePath The file path of the desired file
     */
    public void setFile(String filePath)
    {
        // Neither currentFile nor the listeners are touched here. A later dialog pick of this same
        // file therefore still counts as new and is reported.
        fileChooser.setSelectedFile(filePath == null ? null : new File(filePath));
        fileLabel.setText(filePath == null ? " " : filePath);
    }

    /**Sets whether or not the Components should be clickable
     *  that is, the button should be active and the label background white.
     *  This does not affect the FileChooser Component's clickable status.
     *
     * @param active True if the Components should be clickable, else false
     */
    public void setActive(boolean active)
    {
        fileButton.setEnabled(active);
        fileLabel.setEnabled(active);
        label.setEnabled(active);

        // A null background lets the look and feel's default show through while inactive.
        fileLabel.setBackground(active ? Color.WHITE : null);
    }

    /**
     *
     * @return true if the Components are currently set to be clickable
     */
    public boolean isActive()
    {
        // Only the button is consulted; setActive keeps all three components in step.
        return fileButton.isEnabled();
    }

    /**Sets the text of the associated label.
     *
     * @param text The desired text
     */
    public void setLabelText(String text)
    {
        label.setText(text);
    }

    /**Sets whether the Component should allow selecting either folders or files only.
     * @param dirOnly True if only folders should be clickable, else false.
     */
    public void setFoldersOnly(boolean dirOnly)
    {
        if (dirOnly) {
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
    }

    /**Opens the FileChooser Component.
     * If {@link #startDirectory the start directory} is specified and no file has been chosen yet,
     * the dialog will open there. Otherwise it opens in the chooser's current directory.
     * Non-existing directories are replaced by their nearest existing parent.
     */
    private void showDialog()
    {
        // A disabled label still receives mouse clicks, so this guard is what blocks the dialog
        // then.
        if(!isActive()) {
            return;
        }

        File currentDirectory = fileChooser.getCurrentDirectory();

        // The start directory applies only until a file has been picked through the dialog. After
        // that, the chooser's own current directory is used.
        if (startDirectory != null && currentFile == null)
        {
            currentDirectory = new File(startDirectory);
        }

        // Walks up to the nearest existing ancestor. It ends at null if none exists, and the
        // chooser then uses its default directory.
        while(currentDirectory != null && !currentDirectory.exists())
        {
            currentDirectory = currentDirectory.getParentFile();
        }

        fileChooser.setCurrentDirectory(currentDirectory);
        // A cancelled dialog leaves the label, currentFile and the listeners as they were.
        if(fileChooser.showOpenDialog(fileChooser.getParent()) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File file = null;

        try
        {
            // If this throws, file stays null and neither the label nor the listeners change.
            file = fileChooser.getSelectedFile();
        } catch ( Exception e){}

        if(file != null)
        {
            fileLabel.setText(file.getPath());

            // File.equals compares path names, so two spellings of one file count as different.
            // Listeners hear only of changes, in the order they were added.
            if(!file.equals(currentFile))
            {
                currentFile = file;

                for(FileChooserListener listener : listeners)
                {
                    listener.newFileSelected(this, file);
                }
            }
        }
    }

    /**A listener that informs about file selection. Only informs if a new file was selected.
     *  That is, if an identical file to the file previously chosen was selected, nothing will happen.
     *
     *  The new file will NOT be passed to the listener if no file was selected.
     *  That is, if a selection was canceled or cleared
     *
     */
    public interface FileChooserListener
    {
        /**Will be called if a new file was selcted.
         * @param source The FileChooserLabelCombo that generated the event
         * @param file The file path as File
         */
        void newFileSelected(FileChooserLabelCombo source, File file);
    }

    /**The listener used on the FileChooser components
     */
    public static class FileChooserButtonListener implements ActionListener, MouseInputListener
    {
        private final FileChooserLabelCombo fileChooserLabelCombo;

        FileChooserButtonListener(FileChooserLabelCombo fileChooserLabelCombo, JFileChooser fileChooser, JLabel label)
        {
            this.fileChooserLabelCombo = fileChooserLabelCombo;
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            fileChooserLabelCombo.showDialog();
        }

        @Override
        public void mouseClicked(MouseEvent event)
        {
            fileChooserLabelCombo.showDialog();
        }

        @Override
        public void mousePressed(MouseEvent event) { }

        @Override
        public void mouseReleased(MouseEvent event) { }

        @Override
        public void mouseEntered(MouseEvent event) { }

        @Override
        public void mouseExited(MouseEvent event) { }

        @Override
        public void mouseDragged(MouseEvent event) {

        }

        @Override
        public void mouseMoved(MouseEvent event) {

        }
    }
}
