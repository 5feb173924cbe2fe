package bpm;

import bpm.tool.Public;
import bpm.tool.TextsBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests that drive the Swing windows (run under Xvfb).
 */
public class Gui {

	public static void texts() {
		if (Public.texts == null)
			Public.texts = new TextsBundle("texts");
	}

	/** Runs the code on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs the code later on the event thread, for actions that open a modal dialog. */
	public static void later(Runnable code) {
		SwingUtilities.invokeLater(code);
	}

	/** Waits for a showing dialog with the title and returns it. */
	public static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			JDialog found = onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
						return (JDialog) w;
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Closes the dialog by its window's close box. */
	public static void closeBox(JDialog dialog) throws Exception {
		onEdt(() -> {
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	/** The menu of the bar whose text is the key's text. */
	public static JMenu menu(JMenuBar bar, String key) {
		String text = Public.texts.getString(key);
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) != null && text.equals(bar.getMenu(i).getText()))
				return bar.getMenu(i);
		throw new AssertionError("no menu " + text);
	}

	/** The item of the menu whose text starts with the key's text. */
	public static JMenuItem item(JMenu menu, String key) {
		String text = Public.texts.getString(key);
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item != null && item.getText().startsWith(text))
				return item;
		}
		throw new AssertionError("no item " + text);
	}

	/** The first button below the container whose text, trimmed, is the key's text. */
	public static AbstractButton button(Container container, String key) {
		String text = Public.texts.getString(key);
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText().trim()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				try {
					return button((Container) c, key);
				} catch (AssertionError e) {
				}
			}
		}
		throw new AssertionError("no button " + text);
	}
}
