/*
 * Builds one contact-sheet image from a list of picture files: each file is read, scaled to one
 * fixed tile size and copied into a grid whose row holds a configured number of tiles, and the
 * grid is then written to the configured output file. One of the two Omatomekun setup methods must
 * run first, because they fill the shared static state (config, file-name server, tile size, tiles
 * per row, image count) that shukusyo and both omatomechu variants read. The GUI variant also
 * decodes 24-bit BMP files itself, gathers failures in errorMessage for a dialog and reports
 * progress through the GUI, while the command-line variant only prints. Unreadable files become
 * black tiles, so the run does not stop.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

//Omatome-Kun
public class Omatomekun {
	/**
	 * Tiles per grid row. The canvas width is this times pixsOfEachImg[0], and it divides the
	 * image count to give the row count, so it must be positive.
	 */
	static int numberOfLines;
	static int numberOfImg;
	/**
	 * Tile size in pixels: index 0 is the width from getYoko and index 1 the height from getTate.
	 * Every scaled image and every grid cell has exactly this size.
	 */
	static int[] pixsOfEachImg = new int[2];
	static ImgFileNameServer fs;
	static OmatomekunConfig config;
	/**
	 * Failure text gathered during a GUI run. omatomechu(OmatomekunGUI) resets it to empty at the
	 * start and shows it in one dialog at the end.
	 */
	static String errorMessage;
	/**
	 * Sets up state from the config alone. A new file-name server resolves the image list, and its
	 * count becomes numberOfImg, which is also returned so the caller knows how many files will be
	 * combined.
	 */
	public static int Omatomekun(OmatomekunConfig c) {
		config = c;
		fs = new ImgFileNameServer();
		numberOfImg = fs.ImgFileNameServer(config);
		numberOfLines = config.getLines();
		pixsOfEachImg[0] = config.getYoko();
		pixsOfEachImg[1] = config.getTate();
		return numberOfImg;
	}
	/**
	 * Same setup as above, but it reuses the caller's file-name server and takes the image count
	 * from its selection number 0 instead of building a new list.
	 */
	public static int Omatomekun(OmatomekunConfig c, ImgFileNameServer ifns) {
		config = c;
		fs = ifns;
		numberOfImg = fs.getNumberOfSelImgFiles(0);//No.0
		numberOfLines = config.getLines();
		pixsOfEachImg[0] = config.getYoko();
		pixsOfEachImg[1] = config.getTate();
		return numberOfImg;
	}
	public static void putNumberOfLines(int l) {
		numberOfLines = l;
	}
	public static void putNumberOfImg(int n) {
		numberOfImg = n;
	}
	/**
	 * Copies the two values instead of keeping the caller's array, so later changes to p do not
	 * alter the tile size.
	 */
	public static void putPixsOfEachImg(int[] p) {
		pixsOfEachImg[0] = p[0];
		pixsOfEachImg[1] = p[1];
	}
	/**
	 * Scales img to the tile size with separate horizontal and vertical factors, so the aspect
	 * ratio is not kept. A null interpolation lets AffineTransformOp pick its default.
	 */
	public static BufferedImage shukusyo(BufferedImage img) {
		BufferedImage outImg;
		try{
			outImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], img.getType());
			// For example, an 800x600 image with 160x120 tiles gives factors 0.2 and 0.2, and a
			// 400x600 image gives 0.4 and 0.2.
			double yokoBairitu =  pixsOfEachImg[0] / (double)img.getWidth();
			double tateBairitu =  pixsOfEachImg[1] / (double)img.getHeight();
			new AffineTransformOp(AffineTransform.getScaleInstance(yokoBairitu, tateBairitu), null).filter(img, outImg);
		} catch (Exception e) {
			System.out.println("扱えない形式のファイルを検出しました。ファイル形式をお確かめ下さい。");
			System.out.println("このファイルのロックされているか、破損していることが考えられます。\nこのスキップして合成します。");
			errorMessage += "エラー詳細:" + img + "\n";
			outImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
		}
		return outImg;
	}
	/**
	 * Scaling used by the GUI run. A quality setting of 1 picks bilinear interpolation and any
	 * other value picks nearest-neighbour; when the name setting is 1, the file's base name is
	 * printed in the tile's lower-left corner.
	 */
	public static BufferedImage shukusyo(BufferedImage img, String name) {
		BufferedImage outImg;
		try{
			outImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], img.getType());
			double yokoBairitu =  pixsOfEachImg[0] / (double)img.getWidth();
			double tateBairitu =  pixsOfEachImg[1] / (double)img.getHeight();
			if(config.getHinshitu() == 1) {
				new AffineTransformOp(AffineTransform.getScaleInstance(yokoBairitu, tateBairitu), AffineTransformOp.TYPE_BILINEAR).filter(img, outImg);
			} else {
				new AffineTransformOp(AffineTransform.getScaleInstance(yokoBairitu, tateBairitu), AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(img, outImg);
			}
//ファイルネームをセットするときはwe hate Win.
			if(config.getName() == 1) {
				Pattern p;
				// A path starting with "C:" takes its third character as the separator and doubles
				// it to form the regex. For "C:\a\b.jpg" the pattern is two backslashes, which
				// matches one backslash, so "b.jpg" is the last piece. Other paths are split on
				// '/'.
				if(name.charAt(0) == 'C' && name.charAt(1) == ':') {
					p = Pattern.compile(name.substring(2,3) + name.substring(2,3));
				} else {
					p = Pattern.compile("[/]");
				}
				String[] ss = p.split(name);
				String baseName = ss[ss.length-1];
				Graphics2D outImgGraphics = outImg.createGraphics();
				// The name is drawn in black at the four diagonal offsets of n pixels and then in
				// white at the centre, giving white text with a dark outline that stays readable
				// on any background. The baseline sits 5 pixels from the left and bottom edges.
				int n = 1;
				outImgGraphics.setColor(Color.black);
				outImgGraphics.drawString(baseName, 5+n, pixsOfEachImg[1]-5+n);
				outImgGraphics.drawString(baseName, 5-n, pixsOfEachImg[1]-5+n);
				outImgGraphics.drawString(baseName, 5+n, pixsOfEachImg[1]-5-n);
				outImgGraphics.drawString(baseName, 5-n, pixsOfEachImg[1]-5-n);
				outImgGraphics.setColor(Color.white);
				outImgGraphics.drawString(baseName, 5, pixsOfEachImg[1]-5);
				outImgGraphics.drawImage(outImg, 0, pixsOfEachImg[1]-2, null);
				
			}
		} catch (Exception e) {
			System.out.println("扱えない形式のファイルを検出しました。ファイル形式をお確かめ下さい。");
			System.out.println("エラー詳細:" + img + "\n");
			System.out.println("このファイルのロックされているか、破損していることが考えられます。\nこのスキップして合成します。");
			errorMessage += ("file:" + name + "は扱えない形式の様です。申し訳ありません。\n");
			errorMessage += "エラー詳細:" + img + "\n";
			outImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
		}
		return outImg;
	}
	//GUIから呼ばれる場合＜エラーあり＞
	public static int omatomechu(OmatomekunGUI omatomekunGUI) {
		//現在の置き換える位置ベクトル
		int xPositionLength = 0;
		int yPositionLength = 0;
		errorMessage = "";
		if(numberOfImg < 1) {
			errorMessage += "扱えるファイルが一つもありません。\n";
			omatomekunGUI.errorDlg(errorMessage);
			System.out.println("扱えるファイルが一つもありません。");
			return 0;
		}
		System.out.println("メモリを確保中。");
		// Rounds the row count up. With 7 images and 3 per row, 7/3 = 2, and since 2.33 > 2 it
		// becomes 3 rows; the unused cells of the last row stay black, as a new canvas starts
		// zeroed.
		int numberOfTate = numberOfImg/numberOfLines;
		if(((double)numberOfImg/(double)numberOfLines) > numberOfTate) {
			numberOfTate++;
		}
		//オーバーフロー回避
		BufferedImage baseImg;
		try {
			// The logo band condition here must stay identical to the one where the logo is pasted
			// below. Otherwise the 12 extra rows are either missing when the logo is pasted, making
			// setRGB go out of bounds, or left blank.
			if((pixsOfEachImg[0] * numberOfLines) > 363 && config.getLogo() == 1) {
				baseImg = new BufferedImage(pixsOfEachImg[0] * numberOfLines, pixsOfEachImg[1] * numberOfTate + 12, BufferedImage.TYPE_INT_BGR);
			} else {
				baseImg = new BufferedImage((pixsOfEachImg[0] * numberOfLines), pixsOfEachImg[1] * numberOfTate, BufferedImage.TYPE_INT_BGR);
			}
		} catch(Exception | OutOfMemoryError e) {
			omatomekunGUI.errorDlg("エラー発生。恐らくjava規定メモリ不足です。\n回避するためにはファイルの数を減らすか、コマンドラインでjarファイルのあるフォルダまで移動後\njava -Xmx512m -jar Omatomekun.jarと入力してください。\nメモリ確保量を増やすことが出来ます。コード-5\nエラー詳細："
					+ e);
			// A return of -1 marks a failed canvas allocation. A return of 0 covers success, having
			// no images and a failed write, which the error dialog reports.
			return -1;
		}
		// Scale for the progress bar, so it grows to about 35 marks. With 10 images, image 4 shows
		// 3.5 × 4 = 14 marks. The trailing "r" is a placeholder that the row loop below replaces
		// with a spinner character.
		double konoEnteiBairitu = 35/(double)numberOfImg;
		for(int i = 0; i < numberOfImg; i++) {
			//親GUIのstatus更新
			String status = "[" + i + "/" + numberOfImg +"]";
			status += (int)(100*(double)i/(double)numberOfImg) + "%";
			for(int j = 0; j < (int)(konoEnteiBairitu*i); j++) {
				status += "|";
			}
			status += "r";
			omatomekunGUI.setString(status);
			//ここまで
			//ある行を超えたらyPositionLengthを動かす
			if((i%numberOfLines) == 0 && i != 0) {
				yPositionLength += pixsOfEachImg[1];
				xPositionLength = 0;
			}
			BufferedImage subImg;
			//=================ImageIO on:========================
			//JPEGはImageIO、24bitBMPは自前で読み込み、それ以外はToolkit→Graphics→BufferedImageという処理を行う。
			if(fs.getImgSelFileName(i).indexOf(".jpg", 0) > 0 || fs.getImgSelFileName(i).indexOf(".jpeg", 0) > 0 || fs.getImgSelFileName(i).indexOf(".JPG", 0) > 0 || fs.getImgSelFileName(i).indexOf(".JPEG", 0) > 0) {
				try {
					subImg = ImageIO.read(new File(fs.getImgSelFileName(i)));
				} catch(Exception e) {
					//エラーダイアログ
					System.out.println("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。");
					System.out.println("エラー詳細:" + e);
					subImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
					errorMessage += ("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。\n");
					errorMessage += "エラー詳細:" + e + "\n";
				}
			} else if(fs.getImgSelFileName(i).indexOf(".bmp" , 0) > 0 || fs.getImgSelFileName(i).indexOf(".BMP" , 0) > 0) {
				try {
					//24bitBMPはsetDataElementsを用いて読み込む。
					byte bmp[] = new byte[(int)(new File(fs.getImgSelFileName(i)).length())];
					FileInputStream inputStream = new FileInputStream(fs.getImgSelFileName(i));
					inputStream.read(bmp);
					inputStream.close();
					// Only files with the BMP signature bytes and 24 bits per pixel are decoded
					// here; anything else becomes a black tile with a message.
					if(bmp[0] == 66 && bmp[1] == 77 && bmp[28] == 24){//biBitCount == 24 横幅width,高さheight,データサイズsize,イメージデータの場所位置offset 
						int width,height,size,offset,byteWidth;
						// A negative low byte is a Java signed byte above 127, so 256 is added. A
						// low byte of -112 and a high byte of 1 give 256 - 112 + 256 = 400.
						if(bmp[18] < 0) {
							width = 256 + bmp[18] + 256 * (bmp[19]);
						} else {
							width = bmp[18] + 256 * (bmp[19]);
						}
						if(bmp[22] < 0) {
							height = 256 + bmp[22] + 256 * (bmp[23]);
						} else {
							height = bmp[22] + 256 * (bmp[23]);
						}
						offset = (bmp[10] & 0xff) + 256 * (bmp[11] & 0xff);
						//1行のバイト数は4の倍数に揃えられている
						if(width*3%4 == 0) {
							byteWidth = width*3;
						} else {
							byteWidth = width*3 + (4-width*3%4);
						}
						size = width * 3 * height;
						byte data[] = new byte[size];
						//下から上へ並んだBGRの行を上から下へのRGBに並べ替える
						for(int y = 0; y < height; y++) {
							for(int x = 0; x < width; x++) {
								int k = 3*x+((height-y-1)*width*3);
								int m = offset+x*3+y*byteWidth;
								data[k] = bmp[m+2];
								data[k+1] = bmp[m+1];
								data[k+2] = bmp[m];
							}
						}
						// data holds three bytes per pixel in R, G, B order, which is the element
						// order setDataElements uses for this raster's bands.
						subImg = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
						subImg.getRaster().setDataElements(0,0,width,height,data);
					} else {
						//エラーダイアログ
						System.out.println("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。");
						System.out.println("エラー詳細:" + "24BitBMPではないようです。");
						subImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
						errorMessage += ("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。\n");
						errorMessage += ("エラー詳細:" + "24BitBMPではないようです。" + "\n");
					}
				} catch(Exception e) {
					System.out.println("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。");
					System.out.println("エラー詳細:" + e);
					subImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
					errorMessage += ("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。\n");
					errorMessage += "エラー詳細:" + e + "\n";
				}
			} else {//JPEGとBMP形式以外
				// Other formats go through the AWT toolkit, which loads asynchronously. Waiting on
				// the MediaTracker makes the width and height known before they are read. If
				// loading fails they stay -1, the BufferedImage constructor throws, and a black
				// tile is used.
				Image toolkitImg = Toolkit.getDefaultToolkit().createImage(fs.getImgSelFileName(i));
				Panel panel = new Panel();
				MediaTracker tracker = new MediaTracker(panel);
				tracker.addImage(toolkitImg, 0);
				try {
					tracker.waitForID(0);
				} catch(InterruptedException e) {}
				try {
					subImg = new BufferedImage(toolkitImg.getWidth(null), toolkitImg.getHeight(null), BufferedImage.TYPE_3BYTE_BGR);
				} catch(Exception e) {
					//エラーダイアログ
					System.out.println("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。");
					System.out.println("エラー詳細:" + e);
					errorMessage += ("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。\n");
					errorMessage += "エラー詳細:" + e + "\n";
					subImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
				}
				// Drawing the loaded image onto the new BufferedImage gives shukusyo a
				// BufferedImage it can scale.
				Graphics graphics = subImg.createGraphics();
				try {
					graphics.drawImage(toolkitImg, 0, 0, null);
				} catch(Exception e) {
					errorMessage += ("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。\n");
					errorMessage += "エラー詳細:" + e + "\n";
				}
			}
			//=================ImageIO off:========================
			System.out.println("file[" + (i+1) + "/" + numberOfImg + "]:" + fs.getImgSelFileName(i) + "を合成中。");
			BufferedImage subImgShukusyo = shukusyo(subImg, fs.getImgSelFileName(i));
			//ここで圧縮以外の加工をすればいいさ
			for(int k = 0; k < pixsOfEachImg[1]; k++) {
				for(int l= 0; l < pixsOfEachImg[0]; l++) {
					baseImg.setRGB(xPositionLength, yPositionLength, subImgShukusyo.getRGB(l, k));
					xPositionLength++;
				}
				//置き換える位置ベクトル参照を行を変更するため戻す
				xPositionLength -= pixsOfEachImg[0];
				yPositionLength++;
				// The last status character cycles through -, \, | and / once per copied pixel
				// row, working as a spinner while the tile is copied.
				if(k % 4 == 0) {
					status = status.substring(0,status.length()-1) + "-";
				} else if(k%4 == 1) {
					status = status.substring(0,status.length()-1) + "\\";
				} else if(k%4 == 2) {
					status = status.substring(0,status.length()-1) + "|";
				} else if(k%4 == 3) {
					status = status.substring(0,status.length()-1) + "/";
				}
				omatomekunGUI.setString(status);
			}
			yPositionLength -= pixsOfEachImg[1];
			xPositionLength += pixsOfEachImg[0];
		}
		//ここでロゴを合成するか
		int logoPositionYZahyou = yPositionLength + pixsOfEachImg[1];
		if((pixsOfEachImg[0] * numberOfLines) > 363 && config.getLogo() == 1) {
			// The logo is requested at the full canvas width, and its rows 0 to 11 are copied
			// across, one canvas row each.
			BufferedImage logoImg = Logo.logo(pixsOfEachImg[0] * numberOfLines);
			for(int k = 0; k < 12; k++) {
				xPositionLength = 0;
				for(int l= 0; l < pixsOfEachImg[0]*numberOfLines; l++) {
					baseImg.setRGB(xPositionLength, logoPositionYZahyou, logoImg.getRGB(l,k));
					xPositionLength++;
				}
				logoPositionYZahyou++;
			}
		}
		try {
			// The output format name and the path both come from the config.
			ImageIO.write(baseImg, config.getOutFormat(), new File(config.getOutFile()));
			System.out.println("画像合成完了。>> " + config.getOutFile());
			omatomekunGUI.setString("画像合成完了。>> " + numberOfImg + "枚の画像を合成。");
		} catch(Exception e) {
			System.out.println("画像書き込み失敗。" + e);
			errorMessage += "画像書き込み失敗。" + e + "\n";
		}
		// Any failure text gathered while reading, scaling or writing is shown once, in a single
		// dialog, after the write attempt.
		if(errorMessage != "") {
			omatomekunGUI.errorDlg(errorMessage);
		}
		return 0;
	}
	//CUIから呼ばれる場合<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	public static int omatomechu() {
		//現在の置き換える位置ベクトル
		int xPositionLength = 0;
		int yPositionLength = 0;
		if(numberOfImg < 1) {
			System.out.println("扱えるファイルが一つもありません。");
			return 0;
		}
		System.out.println("メモリを確保中。");
		int numberOfTate = numberOfImg/numberOfLines;
		if(((double)numberOfImg/(double)numberOfLines) > numberOfTate) {
			numberOfTate++;
		}
		//オーバーフロー回避
		BufferedImage baseImg;
		// This must stay identical to the logo condition further down, because the extra 12 rows
		// are only filled there.
		if((pixsOfEachImg[0] * numberOfLines) > 363) {
			baseImg = new BufferedImage(pixsOfEachImg[0] * numberOfLines, pixsOfEachImg[1] * numberOfTate + 12, BufferedImage.TYPE_INT_BGR);
		} else {
			baseImg = new BufferedImage((pixsOfEachImg[0] * numberOfLines), pixsOfEachImg[1] * numberOfTate, BufferedImage.TYPE_INT_BGR);
		}
		double konoEnteiBairitu = 20/(double)numberOfImg;
		for(int i = 0; i < numberOfImg; i++) {
			//プログレスメッセージ
			String status = "prog.: [" + i + "." + numberOfImg +"]";
			for(int j = 0; j < (int)(konoEnteiBairitu*i); j++) {
				status += ">";
			}
			//ここまで
			//ある行を超えたらyPositionLengthを動かす
			if((i%numberOfLines) == 0 && i != 0) {
				yPositionLength += pixsOfEachImg[1];
				xPositionLength = 0;
			}
			BufferedImage subImg;
			//=================ImageIO on:========================
			//JPEGはImageIO、それ以外はToolkit→Graphics→BufferedImageという処理で読み込む。
			if(fs.getImgSelFileName(i).indexOf(".jpg", 0) > 0 || fs.getImgSelFileName(i).indexOf(".jpeg", 0) > 0 || fs.getImgSelFileName(i).indexOf(".JPG", 0) > 0 || fs.getImgSelFileName(i).indexOf(".JPEG", 0) > 0) {
				try {
					subImg = ImageIO.read(new File(fs.getImgSelFileName(i)));
				} catch(Exception e) {
					System.out.println("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。");
					System.out.println("エラー詳細:" + e);
					subImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
				}
			} else {//JPEG形式以外
				Image toolkitImg = Toolkit.getDefaultToolkit().createImage(fs.getImgSelFileName(i));
				Panel panel = new Panel();
				MediaTracker tracker = new MediaTracker(panel);
				tracker.addImage(toolkitImg, 0);
				try {
					tracker.waitForID(0);
				} catch(InterruptedException e) {}
				try {
					subImg = new BufferedImage(toolkitImg.getWidth(null), toolkitImg.getHeight(null), BufferedImage.TYPE_3BYTE_BGR);
				} catch(Exception e) {
					System.out.println("file:" + fs.getImgSelFileName(i) + "は扱えない形式の様です。申し訳ありません。");
					System.out.println("エラー詳細:" + e);
					subImg = new BufferedImage(pixsOfEachImg[0], pixsOfEachImg[1], BufferedImage.TYPE_INT_BGR);
				}
				subImg.createGraphics().drawImage(toolkitImg, 0, 0, null);
			}
			//=================ImageIO off:========================
			System.out.println("file[" + (i+1) + "/" + numberOfImg + "]:" + fs.getImgSelFileName(i) + "を合成中。");
			// The one-argument shukusyo is used, so no name is drawn and the default interpolation
			// applies.
			BufferedImage subImgShukusyo = shukusyo(subImg);
			//ここで圧縮以外の加工をすればいいさ
			for(int k = 0; k < pixsOfEachImg[1]; k++) {
				for(int l= 0; l < pixsOfEachImg[0]; l++) {
					baseImg.setRGB(xPositionLength, yPositionLength, subImgShukusyo.getRGB(l, k));
					xPositionLength++;
				}
				//置き換える位置ベクトル参照を行を変更するため戻す
				xPositionLength -= pixsOfEachImg[0];
				yPositionLength++;
			}
			yPositionLength -= pixsOfEachImg[1];
			xPositionLength += pixsOfEachImg[0];
		}
		//ここでロゴを合成するか
		int logoPositionYZahyou = yPositionLength + pixsOfEachImg[1];
		if((pixsOfEachImg[0] * numberOfLines) > 363) {
			BufferedImage logoImg = Logo.logo(pixsOfEachImg[0] * numberOfLines);
			for(int k = 0; k < 12; k++) {
				xPositionLength = 0;
				for(int l= 0; l < pixsOfEachImg[0]*numberOfLines; l++) {
					baseImg.setRGB(xPositionLength, logoPositionYZahyou, logoImg.getRGB(l,k));
					xPositionLength++;
				}
				logoPositionYZahyou++;
			}
		}
		try {
			ImageIO.write(baseImg, config.getOutFormat(), new File(config.getOutFile()));
			System.out.println("画像合成完了。>> " + config.getOutFile());
		} catch(Exception e) {
			System.out.println("画像書き込み失敗。" + e);
		}
		return 0;
	}
	/**
	 * Expects three integer arguments: tile width, tile height and tiles per row. They override
	 * the defaults set by init, then setup and the command-line run follow in that order. Fewer or
	 * non-numeric arguments throw before any work is done.
	 */
	public static void main(String arg[]) {
		OmatomekunConfig config = new OmatomekunConfig();
		config.init();
		config.setYoko(Integer.valueOf(arg[0]));
		config.setTate(Integer.valueOf(arg[1]));
		config.setLines(Integer.valueOf(arg[2]));
		Omatomekun(config);
		omatomechu();
		System.out.println("\nOmatome-Kunはご使用頂きありがとうございます。support : support@mail.example");
		System.out.println("Omatome-KunはGPLソフトウェアです。改変される場合はソースコードを同封してください。");
		System.out.println("copyright tool-author 2004 http://tools.example");
	}
}
