import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

//合成画像の下に入れるロゴの帯
public class Logo {
	/**
	 * Returns a band exactly width pixels wide and 12 rows high, with the program's name drawn
	 * at its right end.
	 */
	public static BufferedImage logo(int width) {
		BufferedImage logoImg = new BufferedImage(width, 12, BufferedImage.TYPE_INT_BGR);
		Graphics2D g = logoImg.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, 12);
		g.setColor(Color.darkGray);
		g.setFont(new Font("SansSerif", Font.BOLD, 10));
		String name = "Omatome-Kun";
		g.drawString(name, width - g.getFontMetrics().stringWidth(name) - 5, 10);
		g.dispose();
		return logoImg;
	}
}
