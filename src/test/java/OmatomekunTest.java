/*
 * Drives the image-combining program end to end through its AWT windows, its command line and its
 * folder scanner, each test first writing small one-colour images into a temporary folder. Window
 * tests call the listeners directly with act, while a background thread answers each file dialog
 * once it appears, so the test thread can block inside the handler. Results are checked by reading
 * the written JPEG back and sampling pixels with a colour tolerance. ImgFileNameServer and
 * Omatomekun are reached through static members, so each test picks its own folder or installs its
 * own config before asserting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the jobs as the windows and the command line join them; needs a display (xvfb-run -a). */
public class OmatomekunTest {
	/**
	 * The three colours differ by far more than near() tolerates, e.g. RED against GREEN gives
	 * 200+170+90 = 460 against the limit of 60, so JPEG noise cannot make one pass for another.
	 */
	static final Color RED = new Color(220, 30, 30), GREEN = new Color(20, 200, 120), BLUE = new Color(40, 40, 220);
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Disposed windows stop showing, so errorText and openSelection cannot pick up a dialog left
	 * over from an earlier test.
	 */
	@After
	public void closeWindows() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/**
	 * The format name is the text after the first dot, so "p.bmp" is written as bmp; assertTrue
	 * fails the test when ImageIO finds no writer for that format and image type.
	 */
	static void image(File dir, String name, Color c, int type) throws IOException {
		BufferedImage img = new BufferedImage(40, 30, type);
		Graphics g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 40, 30);
		g.dispose();
		assertTrue(ImageIO.write(img, name.substring(name.indexOf('.') + 1), new File(dir, name)));
	}

	/**
	 * The handler runs on the calling thread and has finished when act returns, so a handler that
	 * opens a modal file dialog blocks here until answerFileDialog hides it.
	 */
	static void act(ActionListener l, String command) {
		l.actionPerformed(new ActionEvent(l, ActionEvent.ACTION_PERFORMED, command));
	}

	/** Answers the next file dialog as a user would: picks dir and file name; gives back its title. */
	static Future<String> answerFileDialog(final File dir, final String file) {
		ExecutorService answerer = Executors.newSingleThreadExecutor();
		Future<String> title = answerer.submit(() -> {
			// Polls every 50 ms and has no exit of its own if no dialog ever shows; callers bound
			// the wait with a timed Future.get.
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof FileDialog && w.isShowing()) {
						Thread.sleep(300);
						FileDialog fd = (FileDialog) w;
						// The folder is given with a trailing separator, which the folder label
						// assertions expect to see echoed back.
						fd.setDirectory(dir.getPath() + File.separator);
						fd.setFile(file);
						// Hiding the dialog releases the blocked call that showed it, which then
						// reads the folder and file just set.
						fd.setVisible(false);
						return fd.getTitle();
					}
				}
				Thread.sleep(50);
			}
		});
		// shutdown lets the worker thread end once the task returns without cancelling the task.
		answerer.shutdown();
		return title;
	}

	static void pickFolder(OmatomekunGUI gui, File dir) throws Exception {
		Future<String> answered = answerFileDialog(dir, "any");
		act(gui, "ディレクトリ選択");
		// Waits at most 10 seconds; a TimeoutException fails the test if the dialog never
		// appeared.
		answered.get(10, TimeUnit.SECONDS);
	}

	static String errorText() {
		for (Window w : Window.getWindows()) {
			// Assumes the error dialog's first component is its TextArea; when no such dialog
			// shows, null comes back and a later contains call throws.
			if (w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().equals("エラー発生！")) {
				return ((TextArea) ((Dialog) w).getComponent(0)).getText();
			}
		}
		return null;
	}

	static boolean near(int rgb, Color c) {
		Color p = new Color(rgb);
		// Sums the absolute channel differences; e.g. (230,25,40) against RED gives 10+5+10 = 25,
		// under 60, so it counts as red.
		return Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen()) + Math.abs(p.getBlue() - c.getBlue()) < 60;
	}

	/** The darkest and the brightest pixel of the area, as (r+g+b)/3. */
	static int[] brightness(BufferedImage img, int x, int y, int w, int h) {
		// Starting at {255, 0} lets the first pixel set both ends; an empty area returns {255, 0}
		// unchanged.
		int[] range = {255, 0};
		for (int j = y; j < y + h; j++) {
			for (int i = x; i < x + w; i++) {
				Color p = new Color(img.getRGB(i, j));
				// Integer average, e.g. RED gives (220+30+30)/3 = 93.
				int b = (p.getRed() + p.getGreen() + p.getBlue()) / 3;
				range[0] = Math.min(range[0], b);
				range[1] = Math.max(range[1], b);
			}
		}
		return range;
	}

	@Test
	public void directoryScanKeepsOnlyCheckedFormats() throws Exception {
		File dir = tmp.newFolder();
		for (String name : new String[] {"a.jpg", "b.png", "c.gif", "d.bmp"}) {
			image(dir, name, RED, BufferedImage.TYPE_INT_RGB);
		}
		new FileWriter(new File(dir, "e.txt")).close();
		OmatomekunGUI gui = new OmatomekunGUI();
		// With the gif box cleared, c.gif and the text file are left out, leaving three of the
		// five files.
		gui.gif.setState(false);
		pickFolder(gui, dir);
		assertEquals("3files:" + dir.getPath() + File.separator, gui.lb.getText());
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			// Collected into a set because the scan order is not asserted.
			names.add(ImgFileNameServer.getImgOnlyFileName(i));
		}
		assertEquals(new HashSet<String>(Arrays.asList("a.jpg", "b.png", "d.bmp")), names);
		File gone = new File(dir, "gone");
		// A folder that does not exist is expected to yield zero files rather than an exception.
		pickFolder(gui, gone);
		assertEquals("0files:" + gone.getPath() + File.separator, gui.lb.getText());
	}

	@Test
	public void windowCombinesFolderWithCaptionsLogoAndOneErrorDialog() throws Exception {
		File dir = tmp.newFolder();
		image(dir, "r.jpg", RED, BufferedImage.TYPE_INT_RGB);
		image(dir, "g.bmp", GREEN, BufferedImage.TYPE_INT_RGB);
		image(dir, "b.png", BLUE, BufferedImage.TYPE_INT_RGB);
		image(dir, "p.bmp", RED, BufferedImage.TYPE_BYTE_INDEXED);
		// a 24-bit BMP whose pixels start at 138, after a larger header
		image(dir, "o.bmp", BLUE, BufferedImage.TYPE_INT_RGB);
		// Inserts 84 bytes after the 54-byte header so the pixels start at 54+84 = 138, then sets
		// byte 10, the low byte of the BMP's little-endian pixel-offset field, to match; the
		// program is expected to still read it as blue.
		byte[] bmp = Files.readAllBytes(new File(dir, "o.bmp").toPath()), moved = new byte[bmp.length + 84];
		System.arraycopy(bmp, 0, moved, 0, 54);
		System.arraycopy(bmp, 54, moved, 138, bmp.length - 54);
		moved[10] = (byte) 138;
		Files.write(new File(dir, "o.bmp").toPath(), moved);
		new FileWriter(new File(dir, "x.gif")).append("broken").close();
		OmatomekunGUI gui = new OmatomekunGUI();
		pickFolder(gui, dir);
		gui.yoko.setText("130");
		gui.tate.setText("60");
		gui.lines.setText("3");
		gui.logo.setState(true);
		gui.name.setState(true);
		assertTrue(gui.hinshitu.isShowing());
		// The checkbox must be on screen before it is cleared; the save dialog's title then has to
		// begin with the message checked below.
		gui.hinshitu.setState(false);
		Future<String> title = answerFileDialog(dir, "out");
		act(gui, "画像合成開始");
		assertTrue(title.get(10, TimeUnit.SECONDS).startsWith("速度重視で処理します。"));
		assertTrue(gui.lb.getText().startsWith("画像合成完了"));
		String errors = errorText();
		assertTrue(errors, errors.contains("p.bmpは扱えない形式") && errors.contains("24BitBMPではないようです。"));
		assertTrue(errors, errors.contains("x.gifは扱えない形式"));

		BufferedImage out = ImageIO.read(new File(dir, "out.jpg"));
		// Three columns of 130 give 390; six files at three per line make two rows of 60, plus the
		// 12-row logo band.
		assertEquals(390, out.getWidth());
		assertEquals(2 * 60 + 12, out.getHeight());
		for (int i = 0; i < 6; i++) {
			String file = ImgFileNameServer.getImgSelFileName(i);
			// Files the program cannot read, p.bmp and x.gif, are expected to leave black cells.
			Color expected = file.endsWith("r.jpg") ? RED : file.endsWith("g.bmp") ? GREEN : file.matches(".*(b.png|o.bmp)") ? BLUE : Color.black;
			// Cell i sits at column i%3 and row i/3, e.g. i=4 gives (130, 60); the sample at (+65,
			// +20) lies above the caption.
			int x = i % 3 * 130, y = i / 3 * 60;
			assertTrue(file, near(out.getRGB(x + 65, y + 20), expected));
			// the caption: white letters outlined in black at the bottom left of the cell
			int[] caption = brightness(out, x + 3, y + 40, 40, 18);
			// White letters must reach above 220; their black outline must fall below 40 except in
			// black cells, where only the white is required.
			assertTrue(file, caption[1] > 220 && (expected == Color.black || caption[0] < 40));
		}
		// The logo band fills rows 120 to 131: white ground above 220 and dark grey text below
		// 120.
		int[] logo = brightness(out, 0, 120, 390, 12);
		assertTrue(logo[1] > 220 && logo[0] < 120);
	}

	/** Combines into dir/out and gives back the error dialog's text, closing it with OK. */
	static String combineSavingTo(OmatomekunGUI gui, File dir) throws Exception {
		Future<String> title = answerFileDialog(dir, "out");
		act(gui, "画像合成開始");
		title.get(10, TimeUnit.SECONDS);
		// The text is read before OK is sent, while the dialog is still showing.
		String errors = errorText();
		act(gui, "OK");
		return errors;
	}

	@Test
	public void windowCombineOfFolderWithoutImagesSaysSo() throws Exception {
		File dir = tmp.newFolder();
		new FileWriter(new File(dir, "readme.txt")).close();
		OmatomekunGUI gui = new OmatomekunGUI();
		pickFolder(gui, dir);
		assertEquals("扱えるファイルが一つもありません。\n", combineSavingTo(gui, dir));
		assertFalse(new File(dir, "out.jpg").exists());
	}

	@Test
	public void windowCombineThatCannotWriteOrRunsOutOfMemorySaysSoInTheErrorDialog() throws Exception {
		File dir = tmp.newFolder();
		image(dir, "r.jpg", RED, BufferedImage.TYPE_INT_RGB);
		OmatomekunGUI gui = new OmatomekunGUI();
		pickFolder(gui, dir);
		// A save folder that does not exist must produce the write-failure message.
		assertTrue(combineSavingTo(gui, new File(dir, "gone")).contains("画像書き込み失敗。"));
		// a canvas larger than the tests' heap
		gui.yoko.setText("46000");
		gui.tate.setText("46000");
		gui.lines.setText("1");
		assertTrue(combineSavingTo(gui, dir).contains("コード-5"));
		// a JPEG whose header claims 20000 × 20000 pixels
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		byte[] b = jpeg.toByteArray();
		// Finds the baseline frame marker FF C0; per the JPEG layout, two length bytes and one
		// precision byte follow, then big-endian height and width, each set to 0x4E20 = 20000.
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == (byte) 0xff && b[i + 1] == (byte) 0xc0) {
				b[i + 5] = b[i + 7] = 0x4e;
				b[i + 6] = b[i + 8] = 0x20;
				break;
			}
		}
		Files.write(new File(dir, "huge.jpg").toPath(), b);
		gui.yoko.setText("40");
		gui.tate.setText("30");
		// Picking the folder again rescans it so huge.jpg is included, and the small canvas leaves
		// only its decode to fail.
		pickFolder(gui, dir);
		assertTrue(combineSavingTo(gui, dir).contains("コード-4"));
	}

	static Set<Integer> colours(BufferedImage img) {
		Set<Integer> set = new HashSet<Integer>();
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				set.add(img.getRGB(x, y));
			}
		}
		return set;
	}

	@Test
	public void qualityScalesBilinearAndSpeedKeepsSourcePixels() {
		OmatomekunConfig config = new OmatomekunConfig();
		config.init();
		Omatomekun.config = config;
		Omatomekun.putPixsOfEachImg(new int[] {8, 8});
		BufferedImage checker = new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR);
		checker.setRGB(0, 0, 0xffffff);
		checker.setRGB(1, 1, 0xffffff);
		// With setting 0 the scaled checkerboard must keep exactly its two colours; with setting 1
		// blending must add at least one more.
		config.setHinshitu(0);
		assertEquals(colours(checker), colours(Omatomekun.shukusyo(checker, "c.bmp")));
		config.setHinshitu(1);
		assertTrue(colours(Omatomekun.shukusyo(checker, "c.bmp")).size() > 2);
	}

	static SelectImageGUI openSelection(OmatomekunGUI gui) {
		act(gui, "画像を選択");
		for (Window w : Window.getWindows()) {
			// act has already run the handler, so the selection window is showing by the time the
			// loop looks; null means none opened.
			if (w instanceof SelectImageGUI && w.isShowing()) {
				return (SelectImageGUI) w;
			}
		}
		return null;
	}

	/**
	 * Searches nested containers depth first and returns the first button whose label matches.
	 */
	static Button button(Container c, String label) {
		for (Component child : c.getComponents()) {
			Button found = child instanceof Button && ((Button) child).getLabel().equals(label) ? (Button) child
					: child instanceof Container ? button((Container) child, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void selectionTakesPickedFilesInRightListOrderAndCancelTakesAll() throws Exception {
		File dir = tmp.newFolder();
		for (String name : new String[] {"a.jpg", "b.png", "c.gif"}) {
			image(dir, name, RED, BufferedImage.TYPE_INT_RGB);
		}
		OmatomekunGUI gui = new OmatomekunGUI();
		pickFolder(gui, dir);
		SelectImageGUI sig = openSelection(gui);
		act(sig, "了解");
		// painting the window draws the left list (white), not only the preview
		BufferedImage shot = new BufferedImage(sig.getWidth(), sig.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting into an offscreen image lets the test sample the window without a screen
		// capture.
		sig.paint(shot.getGraphics());
		assertTrue(near(shot.getRGB(150, 100), Color.white));
		// The right list gets file 2, then files 0 and 1 after it; removing its second entry
		// leaves files 2 and 1, the order asserted after ok.
		sig.list.setSelectedIndices(new int[] {2});
		act(sig, "→");
		sig.list.setSelectedIndices(new int[] {0, 1});
		act(sig, "→");
		sig.list2.setSelectedIndex(1);
		act(sig, "←");
		// the ー button itself, as a click delivers it, redraws the lists
		ListModel before = sig.list2.getModel();
		Button redraw = button(sig, "ー");
		// Dispatching through the button runs its own listener, as a real click would, rather than
		// calling the window's handler.
		redraw.dispatchEvent(new ActionEvent(redraw, ActionEvent.ACTION_PERFORMED, "ー"));
		assertNotSame(before, sig.list2.getModel());
		act(sig, "ok");
		assertEquals("2個の画像を選択しました。", gui.lb.getText());
		assertEquals(2, ImgFileNameServer.getNumberOfSelImgFiles(0));
		assertEquals(ImgFileNameServer.getImgFileName(2), ImgFileNameServer.getImgSelFileName(0));
		assertEquals(ImgFileNameServer.getImgFileName(1), ImgFileNameServer.getImgSelFileName(1));

		// Cancelling is expected to bring back all three files of the folder.
		act(openSelection(gui), "cancel");
		assertEquals("フォルダの全ての画像を合成します。", gui.lb.getText());
		assertEquals(3, ImgFileNameServer.getNumberOfSelImgFiles(0));
	}

	@Test
	public void commandLineWritesResultWithOneCellPerFileAndLogo() throws Exception {
		File dir = tmp.newFolder();
		image(dir, "r.jpg", RED, BufferedImage.TYPE_INT_RGB);
		image(dir, "g.png", GREEN, BufferedImage.TYPE_INT_RGB);
		image(dir, "b.gif", BLUE, BufferedImage.TYPE_INT_RGB);
		// A separate JVM runs the compiled classes with the temporary folder as working directory,
		// so result1.jpg lands there; stderr is merged into the log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", new File("target/classes").getAbsolutePath(),
				"Omatomekun", "130", "60", "3").directory(dir).redirectErrorStream(true).start();
		// The \A delimiter makes the whole output one token, read until the process closes its
		// stream.
		String log = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertEquals(log, 0, p.waitFor());
		assertTrue(log, log.contains("copyright tool-author 2004"));
		BufferedImage out = ImageIO.read(new File(dir, "result1.jpg"));
		assertEquals(390, out.getWidth());
		// Three files at three per line fill a single 60-row row, plus the 12-row logo.
		assertEquals(60 + 12, out.getHeight());
		Matcher m = Pattern.compile("file\\[(\\d)/3\\]:(\\w+\\.\\w+)").matcher(log);
		for (int n = 0; n < 3; n++) {
			assertTrue(log, m.find());
			Color expected = m.group(2).equals("r.jpg") ? RED : m.group(2).equals("g.png") ? GREEN : BLUE;
			// Each log line gives the file's 1-based position n, so its cell centre is at
			// (n-1)*130+65, e.g. n=2 gives 195.
			assertTrue(m.group(2), near(out.getRGB((Integer.parseInt(m.group(1)) - 1) * 130 + 65, 30), expected));
		}
		int[] logo = brightness(out, 0, 60, 390, 12);
		assertTrue(logo[1] > 220 && logo[0] < 120);
	}

	@Test
	public void scannerMainPrintsHowManyImagesTheRootFolderHolds() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is swapped and restored in finally, so later tests print normally even
		// if main throws.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ImgFileNameServer.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(buf.toString("UTF-8").matches("\\d+個のファイルを取得。\\s*"));
	}
}
