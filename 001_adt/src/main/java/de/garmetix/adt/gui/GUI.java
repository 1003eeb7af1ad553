/*
 * Provides a Swing window where the user picks an input path and an output path, runs the
 * converter and reads its log output. The class extends Logger, and its out and err overrides
 * append text to a read-only text area. start builds the frame on the event dispatch thread and
 * fills both path fields from the converter. Each click on the button starts a worker thread
 * through ButtonListener, which copies the chosen paths into the converter and runs it. The button
 * stays disabled until that run returns.
 */
package de.garmetix.adt.gui;

import de.garmetix.adt.converter.Converter;
import de.garmetix.adt.logging.Logger;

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

public class GUI extends Logger
{
	/**
	 * Base64 text that start decodes and reads with ImageIO to set the frame icon; if ImageIO
	 * throws an IOException, the frame keeps its default icon.
	 */
	private static final String LOGO_DATA =
		"iVBORw0KGgoAAAANSUhEUgAAAQAAAAEACAMAAABrrFhUAAAA21BMVEX///8RNWO23tguTnZbdJOm"
		+ "tMUWloQjnIuImrHEzdji5uwTbHZsvbJBo5lkmaOKy8ISQWeMzr15jadJa4rT2uLw8vU9WoCWprov"
		+ "oJGn19FPmJvS2eJgg5rE5eC1wM97xLo/c4gTZXMgQm3V5+dQsKOY0cni8vA5o5bw+PdBqptLiZQr"
		+ "VndNkZgUfnwfR25CWoTj8vASU21OnZxBgY6Z0cldt6oRO2UUioAsV3k2ZoEzpJRHo5titKuXuMFV"
		+ "o6ASTWsTWm81ZYAUhH5Gfo8TcXjU7OhrgZ4VioBos63jpWm2AAAAAXRSTlMAQObYZgAAAAFiS0dE"
		+ "AIgFHUgAAAAJcEhZcwAAN10AADddARmARl0AAAAHdElNRQfgBxMIOw7/BQbEAAAHjUlEQVR42u2c"
		+ "fY/aRhDGd+2wBkTkCMql7smlsnzERBXiKi5qSaVIbUy//zeqgTswtnd39sVIuXt+/0W3Np7HM7uz"
		+ "s+MwBgAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAEBPGsRxsHyLlpeL"
		+ "nTgTp2/K9mUciRb5WzG+w/YjxRswPhcKXnsQ5ErrK175XK8z/1ULUIiVED+IACk5HgfUWwoiD8q7"
		+ "cFNmytuN3QXgRPsXVAGSWwqQOQsw5mOC9fGDIMNuKQAfuAqQ8UwbTiwSBmxuKMA7zh0FGFU/MdKM"
		+ "WRlYz6L8hh4wr/4+dRPg+BvqIeTXHxxmyiW7oQCh/OmJAsyPvzF3f/35ljiXehXgOGDksloeJeSh"
		+ "ecLfmPjLePlwewGmnODAmiXgxNhp7Y+7PD9J+hfgecTAXoDs+RaShSDQG19FSBQf939pHO8O/6rC"
		+ "Ib2RB7wMsReAK28RUdb8w4su4iBuzgll/wJMuc6BHQQoKO6f5io/SY8pRI8CnIdkrhHQvkXJEl3g"
		+ "F4JtWaz0krJXD5hx7hoDXH6LkpDvJ9qt8cFDln0JUBtjGQPvard4Zzb/s6BgO6uNgTcBPtbGZM4O"
		+ "0HCBiTr0y8McEYsH2hLZkwDypzdLgl4IqW9/dxwR5cQUMepJgD13VoBLb6GJanptpCMIfAnQGDU3"
		+ "t78h4WVXVSjSnmryi0szARrnBD0JcOfsABcXkFoyef67mf2NHZknAcacu8aATADZBPhEmB6lCUHh"
		+ "W4DWsMw1As4xoDzvWQk7ktivAL9y7uoCXHKLnXzqZ9r0UB4FE78CcGcBOiQ8VRZUU3m8sxVgtyl8"
		+ "CjDvGDd0doCjiKq1XExsI0CIQPgUIOSuLvCx87cGTLmSCxd8esC4c+De2QEqEeX2V7mvZgaIXpa7"
		+ "8kmhog8BMs4dXWAs+bG/FQc9hXIJWF0n/RtZEuFFAMlIg9KYREKu2tOn8pPRxUbfQlD0LwB3jgBV"
		+ "Jp8IVgTt8sci2NAK6h5DQPb66AuBJALWcvujRATHlxroaz7deyqPAsjHOkbA+5b924v/b1h+2Aak"
		+ "7exYStlVF3AXYOYuADUCLhl8fixtLdgD+Ri84QIrfwIoxo6d7Oeadq9tfSsUmfZUeBMgVA0mPdVc"
		+ "cvFXXaODeRvMogcBlINJ54QyCd9r6pnp1TGwYVtN7kuAvXq0xwhIZAdliUHGFbXmS1cBuLMAGU2A"
		+ "9gK3Yk+1jI7aV9acM3oWgNs7ANc0+jwtLdpgU9/L4F43fO5HgF3bmauAXhm3Ae9aAeUogHZ4aF4K"
		+ "6xKg411GNl3Q7Ru6CTDQj7fv0FCcZlSJkGClg/2+BCCM18SAPI9cq1aAImLMxX6lAF/JAgwJAoS2"
		+ "DvCbKgJWNvZHXYq2f/jTe54RBSC5jPKZFBL+qTjRbEZ/nOcn61TdMGWnom37Bd/PaALckwTY2/Zo"
		+ "kRPdjqJvqS4HKJ5AVPaPiSFAnDWslgADAdLOunezTexJsqtqvf/PIeN+BZjZOQBXJAGk3olY1mCW"
		+ "Kx5BrDmjCnDPnV2AJsCG2SmQSDpsSvkjfBL/zucZUQDyyjm0ioDqYc6vcjqwk+BljlRsK+u/+Nfx"
		+ "jxprpgZJkM4FNJddBNjr+qfzsrtI3qVOIX2G09H5jPg6ubMAA7IAI0pxSdY5qe6Rqf1edFKM6M9z"
		+ "AwGGdk2al0lrRD1uT5uF8kj3/UQzAFhGNCbkri6gzSPPyXD6k0ETumGf3JXcBeG9jgyXAHkypLvo"
		+ "G//5/NQGJeaCdCba3IysLz9Ee5mGW6iOB9VKKGr7IZNzpi25Qarmhy9Kz3sSYGDRpPv4yH+puQC9"
		+ "70ro2qrqjOpL7nW3qk8BuE2X8n+XeTBgBi6wMvqCsFaAZyk5BIzLCB+NI4DzL9/PpfGITam9h7Hy"
		+ "I6ouAWoTZKZ9qDtLAbhNj+4/vLaK/R66vHz5lmpW33NQl/TZbQSo5sGaAWvd9L8w/Vbgepe423S2"
		+ "anVWuMztbzow8apvV6VReR3oQfM5zUofL2XtmxfdiwwtBOCk88Am3/ln3XtMF/r/QkDi/8uGRPdU"
		+ "M2zsv87myRJ+v2RD51OtU9lrGef0NkFdjbDacJRiw0OaAHsrATKrFuUPH7jwQK5bLaoEMqc81tTa"
		+ "Aa5iwOSyx7UPBRqTQOvjkqhKEma9RsCVAmbXeVGgtgtIJH/nRAfY2wowtxPgC/cSBafSYpzLs+S+"
		+ "HeByRmIo4ZdHOwWeDMZOSMc8U8NSmCwGbK41tX5r9DXFjpIFP3/LZ2//SwzcWVz61SriY/oymVFf"
		+ "4NBBgJC5SPjJYtErqJ/S3VNnQBcHcJRw/UdkvuIlxAsIDjCo1Q9s2TtLyLnKpFVHqqyVICEl53vG"
		+ "mIend1lFz5WFII47JvhJsbEpk25pxzRT5keAmfMdzmtJsIrTlB36w9PAvlBctKpj6qLuyNPT35qU"
		+ "ViSa3xme7v5AbMglovHwvCmcDe/Z66EsF8QPC14v5alfevJGzQcAAAAAAAAAAAAAAAAAAAAAAAAA"
		+ "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACAwv9E4tMVN8sk4QAAAABJ"
		+ "RU5ErkJggg==";
	/**
	 * Created with the object rather than in start, so out may append to it even before the window
	 * exists.
	 */
	private final JTextArea     textArea  = new JTextArea();
	/**
	 * Shared with each ButtonListener; start reads its paths to fill the fields, and every click
	 * runs it again.
	 */
	protected final Converter   xsltMain;
	
	public GUI(Converter xsltMain)
	{
		this.xsltMain = xsltMain;
	}
	
	/**
	 * The title joins name, " v" and version, so "Tool" and "1.2" give "Tool v1.2"; all building
	 * is deferred to the event dispatch thread.
	 */
	public void start(final String name, final String version)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// A failure to set the system look and feel is ignored, and Swing's default
					// look is used instead.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				}
				catch (Exception e)
				{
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
				
				try
				{
					frame.setIconImage(
						ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(LOGO_DATA))));
				}
				catch (IOException e1)
				{
				}

				// Everything goes into one column that stretches horizontally.
				frame.setLayout(new GridBagLayout());
				GridBagConstraints contraints = new GridBagConstraints();
				contraints.gridx = 0;
				contraints.gridwidth = 1;
				contraints.weightx = 1.0;
				contraints.anchor = GridBagConstraints.NORTH;
				contraints.fill = GridBagConstraints.HORIZONTAL;
				contraints.gridy = 0;
				// With weighty at 0, the first three rows keep their preferred height.
				contraints.weighty = 0.0;
				// gridy is raised before each add, so the rows are 1 to 4: input, output, button,
				// log.
				contraints.gridy++;
				frame.add(inputChooser.getContainer(), contraints);
				contraints.gridy++;
				frame.add(outputChooser.getContainer(), contraints);
				contraints.gridy++;
				// The button keeps its own size and sits at the right edge of its row.
				contraints.fill = GridBagConstraints.NONE;
				contraints.anchor = GridBagConstraints.EAST;
				final JButton button = new JButton("Konvertieren");
				button.setAlignmentX(JButton.CENTER_ALIGNMENT);
				button.addActionListener(new ButtonListener(button, xsltMain, inputChooser, outputChooser));
				frame.add(button, contraints);
				contraints.gridy++;
				// Only the log row gets vertical weight and BOTH fill, so resizing the window
				// grows the text area alone.
				contraints.weighty = 1.0;
				contraints.fill = GridBagConstraints.BOTH;
				contraints.anchor = GridBagConstraints.NORTH;
				// A null converter path falls back to the absolute form of ".", so a working
				// directory of /work shows "/work/.".
				inputChooser.setFile(
						(xsltMain.getInputPath() == null ? new File(".").getAbsolutePath() : xsltMain.getInputPath()));
				outputChooser.setFile((xsltMain.getOutputPath() == null ? new File(".").getAbsolutePath()
						: xsltMain.getOutputPath()));
				JScrollPane scrollPane = new JScrollPane(textArea);
				frame.add(scrollPane, contraints);
				// Closing the window ends the whole JVM, including any conversion thread that is
				// still running.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}
	
	/**
	 * Handles a button click by running the converter off the event dispatch thread, so the window
	 * stays responsive during a conversion.
	 */
	public static class ButtonListener implements ActionListener
	{
		protected final Converter            xsltMain;
		protected final FileChooserLabelCombo inputChooser;
		protected final FileChooserLabelCombo outputChooser;
		final JButton               button;
		ButtonListener(JButton button, Converter xsltMain,
				FileChooserLabelCombo inputChooser, FileChooserLabelCombo outputChooser)
		{
			this.button = button;
			this.xsltMain = xsltMain;
			this.inputChooser = inputChooser;
			this.outputChooser = outputChooser;
		}
		
		@Override
		public void actionPerformed(ActionEvent ae)
		{
			// Disabling the button before the thread starts stops a second click from starting a
			// parallel run on the same converter.
			button.setEnabled(false);
			new Thread()
			{
				@Override
				public void run()
				{
					// The chooser values are copied just before the run, so edits made after the
					// previous run take effect.
					xsltMain.setInputPath(inputChooser.getChoice());
					xsltMain.setOutputPath(outputChooser.getChoice());
					// This call blocks only the worker thread; log lines it produces reach the
					// text area through out.
					xsltMain.run();
					// Queued after the log output of this run, on the event dispatch thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							button.setEnabled(true);
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Appends the text exactly as given, with no newline added, on the event dispatch thread.
	 */
	@Override
	public void out(final String out)
	{
		// The worker thread logs here too, so the text area is only changed on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				textArea.append(out);
				// Moving the caret to the end keeps the scroll pane showing the newest output.
				textArea.setCaretPosition(textArea.getDocument().getLength());
			}
		});
	}
	
	/**
	 * Error text goes to the same area in the same way, so it looks no different from normal
	 * output.
	 */
	@Override
	public void err(String out)
	{
		out(out);
	}
}
