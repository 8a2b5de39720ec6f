/*
 * Lets the user pick images from a folder list on the left, move them into an ordered list on the
 * right, preview one, and then either commit that order to the file-name server or fall back to
 * using every image. The state is shared across the handlers: listSel flags each left index as
 * moved or not, list2Sel holds left indices in right-list order, NOS counts them, and
 * listDataSelected is the display copy of list2Sel. Every button sends its label to
 * actionPerformed, which picks the branch to run. The constructor shows the window and then an
 * instructions dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;

public class SelectImageGUI extends JFrame implements ActionListener {
	Dialog alert;
	static Label nedanLabel;
	/** 左側のフォルダ内リスト */
	JList list;
	/** 右側の選択リスト */
	JList list2;
	/** 各項目の選択状態をステータス[0、1]で保持 [] index はフォルダーで検出された順番。既選択は1、非選択は0。 */
	int listSel[];
	/** 選択された項目数 */
	int NOS;
	/** 右側のリストに並ぶ項目の、左側リストでのindexを格納。-1は格納なしを表す。*/
	int list2Sel[];
	/** プレビュー表示する画像 */
	Image img;
	/**
	 * These three are static and set by every constructor call, so each new window replaces the
	 * references that all instances use.
	 */
	static ImgFileNameServer fs;
	/** 左側のリストに実際に表示するデータ */
	String listData[];
	/** 右側のリストに実際に表示するデータ */
	String listDataSelected[];
	static OmatomekunGUI om;
	static OmatomekunConfig cn;

	public static void main(String arg[]) {
	}
	
	/** コンストラクタ */
	SelectImageGUI(OmatomekunConfig config,ImgFileNameServer ifns, OmatomekunGUI omatomekunGUI) {

		fs = ifns;
		om = omatomekunGUI;
		cn = config;
		JPanel panel = new JPanel();

		setTitle("画像ファイルを選択します。");
		setSize(640,550);

		/* 選択された項目数を初期化 */
		NOS =0;

		// listSel is indexed by left-list position, while list2Sel and listDataSelected are
		// indexed by right-list row. All three are sized to the file count, because at most every
		// file can be moved.
		listData = ImgFileNameServer.getFileNameArray();
		
		/* 各項目の選択状態を保持する配列を値を指定して作成 。全て未選択を示す0で初期化 */
		listSel = new int[ImgFileNameServer.getFileNameArray().length];
		for(int i=0;ImgFileNameServer.getFileNameArray().length >i;i++){
			listSel[i]= 0;
		}

		listDataSelected = new String[ImgFileNameServer.getFileNameArray().length];
		for(int j=0;ImgFileNameServer.getFileNameArray().length >j;j++){
			// Each right row shows this placeholder text until the first "→" rebuilds the rows.
			listDataSelected[j]= "選択済みファイルリスト";
		}

		list2Sel= new int[ImgFileNameServer.getFileNameArray().length];
		for(int k=0;ImgFileNameServer.getFileNameArray().length >k;k++){
			list2Sel[k]= -1;
		}

		list = new JList();
		list.setListData(listData);
		// The renderer reads listSel, so items already moved are drawn greyed in the left list.
		list.setCellRenderer(new MyCellRenderer()); // 各項目の状態を反映したリストを表示するレンダラー
		list2 = new JList();
		list2.setListData(listDataSelected);
		JScrollPane p = new JScrollPane();
		p.getViewport().setView(list);
		JScrollPane p2 = new JScrollPane();
		p2.getViewport().setView(list2);
		BorderLayout bl = new BorderLayout();
		panel.setLayout(bl);
		bl.setHgap(2);
		bl.setVgap(5);

		JPanel panel_button = new JPanel();
		panel_button.setLayout(new GridLayout(3,1));
		Button button = new Button("←");
		Button button3 = new Button("ー");
		Button button2 = new Button("→");

		panel_button.add(button2);
		panel_button.add(button3);
		panel_button.add(button);

		p.setPreferredSize(new Dimension(250,240));
		p2.setPreferredSize(new Dimension(250,240));

		JPanel panel_L = new JPanel();
		panel_L.add(p);  
		panel_L.add(panel_button);
		panel_L.add(p2);
		// "First" and "Last" are the string values of BorderLayout.PAGE_START and PAGE_END.
		panel.add(panel_L,"First");

		JPanel panel_S = new JPanel();
		Button ok = new Button("ok");
		Button cancel = new Button("cancel");
		Button viewNow = new Button("今選択している画像を見る");
		panel_S.add(viewNow);
		panel_S.add(ok);
		panel_S.add(cancel);
		panel.add(panel_S,"Last");

		this.getContentPane().add(panel);
		this.setVisible(true);

		// actionlistener の追加
		button.addActionListener(this);
		button2.addActionListener(this);
		button3.addActionListener(this);
		viewNow.addActionListener(this);
		cancel.addActionListener(this);
		ok.addActionListener(this);

		// 左リストの既選択状態を、取得順編集する。 選択状態のリストを取り込む。
		list.setListData(listData);
		// 右リストの既選択状態を、取得順編集する。 選択状態のリストを取り込む。
		list2.setListData(listDataSelected);

		// The dialog's 了解 button uses this same listener, so its click comes back to
		// actionPerformed.
		waring();
	}

	public void actionPerformed(ActionEvent event)
	{

		// 選択中の画像を見るボタンが押されたとき
		// Left JList の選択された画像ファイルをGUI上で表示させる
		if (event.getActionCommand()=="今選択している画像を見る")
		{
			Toolkit tk = Toolkit.getDefaultToolkit();
			// Toolkit loads the image in the background; paint passes this window as observer, so
			// it redraws as loading finishes.
			img = tk.getImage(ImgFileNameServer.getImgFileName(list.getSelectedIndex()));
			repaint();

		}

		// →ボタンが押されたとき
		// Right JList に移したものを選択中アイテムとする
		if (event.getActionCommand()=="→")	{
			// Each selected left item that is not yet moved is appended at row NOS and sent to the
			// server with 1-based order NOS+1. Flagged items are skipped, so nothing is added
			// twice. Example: with NOS=2 and left 4 and 7 selected, list2Sel[2]=4 and [3]=7, the
			// server gets (4,3) and (7,4), and NOS becomes 4.
			for(int j=0;list.getSelectedIndices().length >j;j++){
				if(listSel[list.getSelectedIndices()[j]] ==0)	{
					listSel[list.getSelectedIndices()[j]] = 1;
					list2Sel[NOS]= list.getSelectedIndices()[j];
					fs.setImgFileSelect(list.getSelectedIndices()[j],NOS+1);
					NOS++;
				}
			}

			// The right rows are rebuilt from list2Sel, and empty slots show as "". listSel and
			// list2Sel have the same length.
			for(int i=0;  listSel.length > i ;i++) {
				if(list2Sel[i] != -1){
					listDataSelected[i]= listData[list2Sel[i]];
				}
				else{
					listDataSelected[i]= "";
				}
			}
			list.setListData(listData);
			list2.setListData(listDataSelected);
		}

		// ←ボタンが押されたとき
		// Right JList に移したものを非選択とする
		if (event.getActionCommand()=="←")	{
			for(int j=0;list2.getSelectedIndices().length >j;j++){
				// Only rows that hold a left index are cleared: the flag is reset, the server
				// drops the file, the slot becomes -1 and NOS falls by one.
				if(list2Sel[list2.getSelectedIndices()[j]] >= 0){
					// index が -1 の場合は選択されていないのと同じ処理
					if(listSel[list2Sel[list2.getSelectedIndices()[j]]] == 1){
						listSel[list2Sel[list2.getSelectedIndices()[j]]] = 0;
						fs.setImgUnFileSelect(list2Sel[list2.getSelectedIndices()[j]]);
						list2Sel[list2.getSelectedIndices()[j]] = -1;
						NOS--;
					}
				}
			}

			// pa counts the gaps seen so far, and each entry shifts left by pa. Example:
			// [3,-1,5,-1] becomes [3,5,5,-1] with pa=2, then the last two slots are set to -1,
			// giving [3,5,-1,-1].
			int pa=0;
			// 空き(-1)を詰め、末尾を-1で埋める
			for(int i=0;  i <list2Sel.length;i++) {
				list2Sel[i- pa]=list2Sel[i];
				if(list2Sel[i]==-1) pa++;
			}
			for(int i=0;  i < pa;i++) {
				list2Sel[list2Sel.length - pa + i]=-1;
			}
			for(int i=0;  listSel.length > i ;i++) {
				if(list2Sel[i] != -1){
					listDataSelected[i]= listData[list2Sel[i]];
				}
				else{
					listDataSelected[i]= "";
				}
			}

			list.setListData(listData);
			list2.setListData(listDataSelected);
		}

		// okボタンが押されたとき
		// 右リストの並び順で選択結果を反映する
		if (event.getActionCommand()=="ok")
		{

			// Removals leave gaps in the numbers the server holds, so every file is cleared first.
			// Then each file is renumbered k+1 from the compacted right list, making the server
			// order match the displayed order.
			for(int j=0;  listSel.length > j ; j++)
			{
				fs.setImgUnFileSelect(j);
			}

			for(int k=0;  list2Sel.length > k ; k++)
			{
				if(list2Sel[k] >= 0){
					fs.setImgFileSelect(list2Sel[k],k+1);
				}
			}

			om.setString(fs.getSelectedImgFileNumber()+ "個の画像を選択しました。");
			// ok passes 1 here and cancel passes 0, which is when the message says every image in
			// the folder is combined.
			cn.setSentaku(1);
			dispose();
		}


		// cancelボタンが押されたとき --> 全選択になる
		if (event.getActionCommand()=="cancel")
		{
			for(int j=0;  listSel.length > j ; j++)
			{
				fs.setImgUnFileSelect(j);
			}

			om.setString("フォルダの全ての画像を合成します。");
			cn.setSentaku(0);
			dispose();
		}

		// Clicking 了解 in the dialog refreshes both lists, then closes only the dialog.
		if (event.getActionCommand()=="了解")
		{
			list.setListData(listData);
			list2.setListData(listDataSelected);
			alert.dispose();
		}

		// list data をupdateするのみ
		if (event.getActionCommand()=="ー")
		{
			// Setting the same data again makes both lists redraw.
			list.setListData(listData);
			list2.setListData(listDataSelected);
		}

	}

	public void valueChanged(ListSelectionEvent e) {
	}

	/** 各項目と選択状態を渡す
	 *  ex. "画像1.jpg" : リスト上で選択中→シアン背景、赤文字　右リストへ移動済み→白背景、グレー文字　*/
	class MyCellRenderer implements ListCellRenderer {
		/**
		 * Selection styling takes priority. Otherwise listSel[index]==1 greys the item; index is a
		 * left-list index because only the left list uses this renderer.
		 */
		public Component getListCellRendererComponent(JList list, Object object, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = new JLabel((String)object);
			label.setOpaque(true);
			if (isSelected) {
				label.setFont(new Font("Serif",Font.BOLD,12));
				label.setBackground(Color.cyan);
				label.setForeground(Color.red);

			}
			else {
				// 非選択時は通常の表示にする
				label.setFont(new Font("Serif",Font.PLAIN,12));
				label.setBackground(list.getBackground());
				label.setForeground(list.getForeground());
				if(listSel[index]==1){
					label.setFont(new Font("Serif",Font.PLAIN,12));
					label.setBackground(Color.white);
					label.setForeground(Color.gray);
				}
			}
			return label;
		}
	}

	/** 説明書き */
	private void waring()
	{
		// The dialog has a new Frame as owner and a 5-row grid: four instruction labels and the 了解
		// button.
		alert = new Dialog(new Frame(),"注意してください。>> ファイルを選択してください。");
		alert.setLayout(new GridLayout(5,1));
		Label setumei = new Label("ファイルを選択後OKボタンを押してください。");
		alert.add(setumei);
		setumei = new Label("今のところプレビューはbmp未対応です。");
		alert.add(setumei);
		setumei = new Label("リストの一部が見えなくなった場合は「ー」ボタンを押してください。");
		alert.add(setumei);
		setumei = new Label("それでも駄目なときはcancelを押して一度戻ってください。");
		alert.add(setumei);
		Button button = new Button("了解");
		alert.add(button);
		button.addActionListener(this);
		alert.setSize(300,150);
		alert.setLocation(200,400);
		alert.setVisible(true);
	}
	public void paint(Graphics g)
	{
		super.paint(g);
		// イメージ表示サイズの限定
		g.clearRect(180,280,320,240);
		g.drawImage(img,180,280,320,240, Color.white,this);
	}
}
