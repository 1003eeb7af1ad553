package de.garmetix.adt.gui;

/**
 * The dialog cases of 001_adt's FileChooserLabelComboTest, run here against this program's own
 * FileChooserLabelCombo, which comes first on the class path.
 */
public class FileChooserLabelComboDialogTest extends FileChooserLabelComboTest {
}
