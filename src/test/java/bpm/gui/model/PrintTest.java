/*
 * Opens the print preview of a page holding one process and checks that the preview paints dark
 * pixels in its top half. It also checks that two paints give the same picture. It then runs print
 * off the test thread while closing any dialog print shows. Last, it expects the
 * PrintingNotAvailable error after Window Dictionaries.
 */
package bpm.gui.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.tool.Public;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * Job 8: Print preview shows the current page; Print goes to the print service, if there is one.
 */
public class PrintTest extends Kit {

	@Test
	public void previewAndPrint() throws Exception {
		tab(model, 0);
		insert(model, "Process", "processes", null, 500, 400);
		later(menu(model, "File"), "PrintPreview");
		JDialog d = Gui.dialog(Public.texts.getString("PrintPreview"));
		ModelPrintPreview preview = (ModelPrintPreview) d.getContentPane();
		BufferedImage first = paint(preview);
		int dark = 0;
		for (int x = 0; x < first.getWidth(); x++)
			for (int y = 0; y < first.getHeight() / 2; y++)
				if ((first.getRGB(x, y) & 0xff) < 100)
					dark++;
		assertTrue(dark > 100);
		// every paint of the preview shows the same picture
		BufferedImage second = paint(preview);
		assertArrayEquals(first.getRGB(0, 0, first.getWidth(), first.getHeight(), null, 0, first.getWidth()),
				second.getRGB(0, 0, first.getWidth(), first.getHeight(), null, 0, first.getWidth()));
		press(d, "Close");

		AtomicBoolean printed = new AtomicBoolean();
		Gui.later(() -> {
			model.print();
			printed.set(true);
		});
		// Polls up to 50 times at 100 ms, about five seconds, closing any shown dialog so that
		// print can return.
		for (int i = 0; i < 50 && !printed.get(); i++) {
			Thread.sleep(100);
			Gui.onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						w.dispose();
				return null;
			});
		}
		assertTrue(printed.get());

		run(menu(model, "Window"), "Dictionaries");
		later(menu(model, "File"), "Print");
		error("PrintingNotAvailable");
	}

	static BufferedImage paint(ModelPrintPreview preview) throws Exception {
		return Gui.onEdt(() -> {
			// The image has the preview canvas's size, so the getRGB comparison covers the whole
			// picture.
			BufferedImage image = new BufferedImage(preview.canvas.getWidth(), preview.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
			preview.canvas.paint(image.getGraphics());
			return image;
		});
	}
}
