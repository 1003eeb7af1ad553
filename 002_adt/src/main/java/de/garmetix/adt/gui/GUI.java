/*
 * Builds a Swing window for picking an input file and an output file, running the converter, and
 * showing its log output in a read-only text area. The window is assembled on the event dispatch
 * thread when start is called, and it is seeded with the converter's current paths. Clicking the
 * button hands both chosen paths to the converter and runs it on a separate worker thread,
 * disabling the button until that run returns. Because the class is a Logger, out and err route
 * all messages into the shared text area through the event dispatch thread.
 */
package de.garmetix.adt.gui;

import de.garmetix.adt.converter.Converter;
import de.garmetix.adt.logging.Logger;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class GUI extends Logger {
    /**
     * Base64-encoded image bytes, decoded and read with ImageIO only to set the window icon.
     */
    private static final String LOGO_DATA = "iVBORw0KGgoAAAANSUhEUgAAAQAAAAEACAMAAABrrFhUAAAA21BMVEX///8RNWO23tguTnZbdJOmtMUWloQjnIuImrHEzdji5uwTbHZsvbJBo5lkmaOKy8ISQWeMzr15jadJa4rT2uLw8vU9WoCWprovoJGn19FPmJvS2eJgg5rE5eC1wM97xLo/c4gTZXMgQm3V5+dQsKOY0cni8vA5o5bw+PdBqptLiZQrVndNkZgUfnwfR25CWoTj8vASU21OnZxBgY6Z0cldt6oRO2UUioAsV3k2ZoEzpJRHo5titKuXuMFVo6ASTWsTWm81ZYAUhH5Gfo8TcXjU7OhrgZ4VioBos63jpWm2AAAAAXRSTlMAQObYZgAAAAFiS0dEAIgFHUgAAAAJcEhZcwAAN10AADddARmARl0AAAAHdElNRQfgBxMIOw7/BQbEAAAHjUlEQVR42u2cfY/aRhDGd+2wBkTkCMql7smlsnzERBXiKi5qSaVIbUy//zeqgTswtnd39sVIuXt+/0W3Np7HM7uzs+MwBgAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAEBPGsRxsHyLlpeLnTgTp2/K9mUciRb5WzG+w/YjxRswPhcKXnsQ5ErrK175XK8z/1ULUIiVED+IACk5HgfUWwoiD8q7cFNmytuN3QXgRPsXVAGSWwqQOQsw5mOC9fGDIMNuKQAfuAqQ8UwbTiwSBmxuKMA7zh0FGFU/MdKMWRlYz6L8hh4wr/4+dRPg+BvqIeTXHxxmyiW7oQCh/OmJAsyPvzF3f/35ljiXehXgOGDksloeJeShecLfmPjLePlwewGmnODAmiXgxNhp7Y+7PD9J+hfgecTAXoDs+RaShSDQG19FSBQf939pHO8O/6rCIb2RB7wMsReAK28RUdb8w4su4iBuzgll/wJMuc6BHQQoKO6f5io/SY8pRI8CnIdkrhHQvkXJEl3gF4JtWaz0krJXD5hx7hoDXH6LkpDvJ9qt8cFDln0JUBtjGQPvard4Zzb/s6BgO6uNgTcBPtbGZM4O0HCBiTr0y8McEYsH2hLZkwDypzdLgl4IqW9/dxwR5cQUMepJgD13VoBLb6GJanptpCMIfAnQGDU3t78h4WVXVSjSnmryi0szARrnBD0JcOfsABcXkFoyef67mf2NHZknAcacu8aATADZBPhEmB6lCUHhW4DWsMw1As4xoDzvWQk7ktivAL9y7uoCXHKLnXzqZ9r0UB4FE78CcGcBOiQ8VRZUU3m8sxVgtyl8CjDvGDd0doCjiKq1XExsI0CIQPgUIOSuLvCx87cGTLmSCxd8esC4c+De2QEqEeX2V7mvZgaIXpa78kmhog8BMs4dXWAs+bG/FQc9hXIJWF0n/RtZEuFFAMlIg9KYREKu2tOn8pPRxUbfQlD0LwB3jgBVJp8IVgTt8sci2NAK6h5DQPb66AuBJALWcvujRATHlxroaz7deyqPAsjHOkbA+5b924v/b1h+2Aak7exYStlVF3AXYOYuADUCLhl8fixtLdgD+Ri84QIrfwIoxo6d7Oeadq9tfSsUmfZUeBMgVA0mPdVccvFXXaODeRvMogcBlINJ54QyCd9r6pnp1TGwYVtN7kuAvXq0xwhIZAdliUHGFbXmS1cBuLMAGU2A9gK3Yk+1jI7aV9acM3oWgNs7ANc0+jwtLdpgU9/L4F43fO5HgF3bmauAXhm3Ae9aAeUogHZ4aF4K6xKg411GNl3Q7Ru6CTDQj7fv0FCcZlSJkGClg/2+BCCM18SAPI9cq1aAImLMxX6lAF/JAgwJAoS2DvCbKgJWNvZHXYq2f/jTe54RBSC5jPKZFBL+qTjRbEZ/nOcn61TdMGWnom37Bd/PaALckwTY2/ZokRPdjqJvqS4HKJ5AVPaPiSFAnDWslgADAdLOunezTexJsqtqvf/PIeN+BZjZOQBXJAGk3olY1mCWKx5BrDmjCnDPnV2AJsCG2SmQSDpsSvkjfBL/zucZUQDyyjm0ioDqYc6vcjqwk+BljlRsK+u/+NfxjxprpgZJkM4FNJddBNjr+qfzsrtI3qVOIX2G09H5jPg6ubMAA7IAI0pxSdY5qe6Rqf1edFKM6M9zAwGGdk2al0lrRD1uT5uF8kj3/UQzAFhGNCbkri6gzSPPyXD6k0ETumGf3JXcBeG9jgyXAHkypLvoG//5/NQGJeaCdCba3IysLz9Ee5mGW6iOB9VKKGr7IZNzpi25Qarmhy9Kz3sSYGDRpPv4yH+puQC970ro2qrqjOpL7nW3qk8BuE2X8n+XeTBgBi6wMvqCsFaAZyk5BIzLCB+NI4DzL9/PpfGITam9h7HyI6ouAWoTZKZ9qDtLAbhNj+4/vLaK/R66vHz5lmpW33NQl/TZbQSo5sGaAWvd9L8w/Vbgepe423S2anVWuMztbzow8apvV6VReR3oQfM5zUofL2XtmxfdiwwtBOCk88Am3/ln3XtMF/r/QkDi/8uGRPdUM2zsv87myRJ+v2RD51OtU9lrGef0NkFdjbDacJRiw0OaAHsrATKrFuUPH7jwQK5bLaoEMqc81tTaAa5iwOSyx7UPBRqTQOvjkqhKEma9RsCVAmbXeVGgtgtIJH/nRAfY2wowtxPgC/cSBafSYpzLs+S+HeByRmIo4ZdHOwWeDMZOSMc8U8NSmCwGbK41tX5r9DXFjpIFP3/LZ2//SwzcWVz61SriY/oymVFf4NBBgJC5SPjJYtErqJ/S3VNnQBcHcJRw/UdkvuIlxAsIDjCo1Q9s2TtLyLnKpFVHqqyVICEl53vGmIend1lFz5WFII47JvhJsbEpk25pxzRT5keAmfMdzmtJsIrTlB36w9PAvlBctKpj6qLuyNPT35qUViSa3xme7v5AbMglovHwvCmcDe/Z66EsF8QPC14v5alfevJGzQcAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACAwv9E4tMVN8sk4QAAAABJRU5ErkJggg==";
    /**
     * Created in the constructor rather than in start, so out can queue appends as soon as the
     * object exists; those appends show once the frame is built.
     */
    private final JTextArea textArea;
    protected final Converter xsltMain;

    public GUI(Converter xsltMain) {
        this.xsltMain = xsltMain;
        this.textArea = new JTextArea();
    }

    /**
     * Returns at once; all component creation happens later inside the queued Runnable, as Swing
     * requires. The title joins name and version with " v", so "Tool" and "2" give "Tool v2".
     */
    public void start(final String name, final String version) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the system look and feel cannot be set, the exception is ignored and
                    // Swing keeps its default look.
                    UIManager.setLookAndFeel(
                            UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                    // NOOP
                }
                textArea.setEditable(false);

                FileChooserLabelCombo inputChooser = new FileChooserLabelCombo("Eingabedatei");
                FileChooserLabelCombo outputChooser = new FileChooserLabelCombo("Ausgabedatei");
                inputChooser.getContainer().setBorder(new EmptyBorder(2, 10, 2, 10));
                outputChooser.getContainer().setBorder(new EmptyBorder(2, 10, 2, 10));

                JFrame frame = new JFrame(name + " v" + version);
                frame.setSize(600, 300);
                frame.setLocationRelativeTo(null);
                frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
                try {
                    // If the icon bytes cannot be read, the IOException is ignored and the frame
                    // keeps the platform's default icon.
                    frame.setIconImage(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(LOGO_DATA))));
                } catch (IOException e) {
                    // NOOP
                }

                frame.setLayout(new GridBagLayout());
                GridBagConstraints contraints = new GridBagConstraints();

                contraints.gridx = 0;
                contraints.gridwidth = 1;
                // With weightx 1, every row takes the full frame width, so the choosers stretch
                // horizontally when the window is resized.
                contraints.weightx = 1;
                contraints.anchor = GridBagConstraints.NORTH;
                contraints.fill = GridBagConstraints.HORIZONTAL;

                int y = 0;
                contraints.gridy = y;
                // Every row up to the button keeps weighty 0, so none of them gets extra vertical
                // space.
                contraints.weighty = 0;

                // row 0 stays empty; the inputs start at row 1
                contraints.gridy = ++y;

                frame.add(inputChooser.getContainer(), contraints);
                contraints.gridy = ++y;

                frame.add(outputChooser.getContainer(), contraints);
                contraints.gridy = ++y;

                // The button is not stretched like the choosers but is pushed to the right edge of
                // its row.
                contraints.fill = GridBagConstraints.NONE;
                contraints.anchor = GridBagConstraints.EAST;

                JButton button = new JButton("Konvertieren");
                button.setAlignmentX(Component.CENTER_ALIGNMENT);
                // The listener gets the button itself, so it can disable and later re-enable it
                // around each conversion.
                button.addActionListener(new ButtonListener(button, xsltMain, inputChooser, outputChooser));
                frame.add(button, contraints);
                contraints.gridy = ++y;

                // Only the scroll pane, in row 4 after the choosers in rows 1 and 2 and the button
                // in row 3, has weighty 1, so it takes all extra height.
                contraints.weighty = 1;
                contraints.fill = GridBagConstraints.BOTH;
                contraints.anchor = GridBagConstraints.NORTH;

                // When the converter has no path yet, both choosers start at the absolute path of
                // the working directory.
                inputChooser.setFile(null == xsltMain.getInputPath() ? new File(".").getAbsolutePath() : xsltMain.getInputPath());
                outputChooser.setFile(null == xsltMain.getOutputPath() ? new File(".").getAbsolutePath() : xsltMain.getOutputPath());

                JScrollPane scrollPane = new JScrollPane(textArea);
                frame.add(scrollPane, contraints);

                // Closing the window ends the whole JVM, including a conversion still running on
                // the worker thread.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }

    /**
     * Ties one button click to one converter run, copying the chosen paths into the converter just
     * before it starts.
     */
    public static class ButtonListener implements ActionListener {
        protected final Converter xsltMain;
        protected final FileChooserLabelCombo inputChooser;
        protected final FileChooserLabelCombo outputChooser;
        private final JButton button;

        ButtonListener(JButton button, Converter xsltMain, FileChooserLabelCombo inputChooser, FileChooserLabelCombo outputChooser) {
            this.button = button;
            this.xsltMain = xsltMain;
            this.inputChooser = inputChooser;
            this.outputChooser = outputChooser;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Disabled first, on the event dispatch thread, so a second click cannot start another
            // run on the same converter while this one is still working.
            button.setEnabled(false);
            // The conversion runs off the event dispatch thread, so the window keeps repainting
            // and the appends queued by out can appear while it runs.
            new Thread() {
                @Override
                public void run() {
                    // The paths are set right before run, so each run uses whatever the choosers
                    // hold at click time.
                    xsltMain.setInputPath(inputChooser.getChoice());
                    xsltMain.setOutputPath(outputChooser.getChoice());

                    xsltMain.run();
                    // Queued after the log output of this run, on the event dispatch thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            button.setEnabled(true);
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void out(final String out) {
        // The worker thread logs here too, so the text area is only changed on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textArea.append(out);
                // Moving the caret to the end of the document makes the scroll pane follow the
                // newest text.
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
    }

    @Override
    public void err(String out) {
        // Error messages go to the same text area as normal output, with no marking to tell them
        // apart.
        out(out);
    }
}
