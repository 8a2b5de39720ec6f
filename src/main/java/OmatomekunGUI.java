/*
 * Builds the AWT main window that gathers scan options, tile sizes and output settings into a
 * shared OmatomekunConfig and drives ImgFileNameServer and Omatomekun. The constructor lays out
 * seven panel rows, registers itself as action and window listener, and scans the default "."
 * directory once. actionPerformed dispatches on the action command string: the directory button
 * rescans with the current checkbox states, the select button opens SelectImageGUI, and the start
 * button copies fields into config, asks for an output file and runs the composition. Every
 * dialog's OK button reports back to the same listener through the alert field.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OmatomekunGUI extends WindowAdapter implements ActionListener{
    Frame frm=new Frame("Omatomekun 2.1");
    Label lb;
    Dialog alert;
    Checkbox jpg,tif,bmp,gif,png,logo,hinshitu,name;
    Label srcLabel,outLabel,yosouSize;
    Choice outFormat;
    String srcDir;
    TextField tate,yoko,lines;
    /**
     * fs is an instance, but every member called on it is static, so all calls reach the same
     * class-wide lists.
     */
    static ImgFileNameServer fs;
    OmatomekunConfig config;
    /**
     * Holds the count from the last directory scan, shown in the status label.
     */
    int NOF;
    public static void main(String[] args){
        new OmatomekunGUI();
    }
    public OmatomekunGUI(){
        Button fcd,ggo,stc;
        Panel pnl0=new Panel();
        Panel pnl1=new Panel(),pnl2=new Panel();
        Panel pnl22=new Panel();
        Panel pnl3=new Panel();
        Panel pnl4=new Panel();
        Panel pnl5=new Panel();
        frm.setSize(300, 200);
        // Seven rows, filled in the order of the seven frm.add calls below.
        frm.setLayout(new GridLayout(7,1));
        pnl1.setLayout(new GridLayout(1,2));
        pnl2.setLayout(new GridLayout(1,1));
        pnl0.setLayout(new GridLayout(1,1));
        pnl22.setLayout(new GridLayout(1,1));//チェックボックス
        pnl3.setLayout(new GridLayout(1,1));
        fcd=new Button("ディレクトリ選択");
        ggo=new Button("画像合成開始");
        pnl1.add(fcd);
        pnl1.add(ggo);
        stc=new Button("画像を選択");
        pnl2.add(stc);
        // lb doubles as the status line written by setString.
        lb=(Label) pnl0.add(new Label("GPL, (c)2006 author-a, アイコン製作icon-maker氏"));
        lb.setSize(300,200);
        yoko=new TextField("340");
        tate=new TextField("240");
        jpg=new Checkbox("jpeg",true);
        gif=new Checkbox("gif",true);
        png=new Checkbox("png",true);
        bmp=new Checkbox("bmp",true);
        logo=new Checkbox("logoを挿入",false);
        srcLabel=(Label) pnl22.add(new Label());
        srcLabel.setText("選択：");

        pnl22.add(jpg);
        pnl22.add(png);
        pnl22.add(gif);
        pnl22.add(bmp);
        pnl5.add(new Label("サイズ"));
        pnl5.add(yoko);
        pnl5.add(tate);
        pnl5.add(new Label(" 列数"));
        lines = new TextField("05");
        pnl5.add(lines);
        hinshitu=new Checkbox("品質",true);
        pnl3.add(logo);
        Panel pnl31=new Panel();
        outFormat=new Choice();
        outFormat.add("jpg");
        outFormat.add("png");
        pnl31.add(new Label("出力形式選択："));
        pnl31.add(outFormat);
        name=new Checkbox("ファイル名を入れる",false);
        pnl3.add(name);
        pnl3.add(hinshitu);
        fcd.addActionListener(this);
        ggo.addActionListener(this);
        stc.addActionListener(this);
        lines.addActionListener(this);
        tate.addActionListener(this);
        yoko.addActionListener(this);
        frm.add(pnl1);
        frm.add(pnl2);
        frm.add(pnl0);
        frm.add(pnl5);
        frm.add(pnl22);
        frm.add(pnl3);
        frm.add(pnl31);
    frm.setVisible(true);
    frm.addWindowListener(this);
     // init must run before the scan because the scan reads the type flags; this first scan also
     // stores config as the server's om, which the selection methods need.
     config=new OmatomekunConfig();
                        config.init();
                        fs = new ImgFileNameServer();
                        fs.ImgFileNameServer(config);
}
    public void setString(String s){
        lb.setText(s);
    }
    public void actionPerformed(ActionEvent ae){
        FileDialog fd;
        // Shows the command text first; later branches may overwrite it.
        setString(ae.getActionCommand());
        if(ae.getActionCommand() == "画像を選択"){
            // Selection mode needs a source directory; with an empty srcDir the method shows the
            // error dialog and stops.
            if(config.getSrcDir()==""){
                errorDlg("先にディレクトリを選択してください！");
                return;
            }
	setString("画像選択モードに移行します！");
            new SelectImageGUI(config,fs,this);
            return;
        } 
        if(ae.getActionCommand() == "ディレクトリ選択"){
            fd=new FileDialog(frm, "ソースディレクトリを選択",FileDialog.LOAD);
            fd.setVisible(true);
            srcDir=fd.getDirectory();
            config.setSrcDir(srcDir);
            // The checkbox states are copied into the flags before rescanning, so the new list
            // reflects the current type choices.
            if(gif.getState()){config.setGif(1);}
                else {config.setGif(0);}
            if(png.getState()){config.setPng(1);}
                else {config.setPng(0);}
            if(jpg.getState()){config.setJpeg(1);}
                else {config.setJpeg(0);}
            if(bmp.getState()){config.setBmp(1);}
                else {config.setBmp(0);}
            NOF=fs.ImgFileNameServer(config);
            lb.setText(NOF+"files:"+fd.getDirectory());
            // The fresh scan cleared every rank, so the mode returns to "all files" and
            // resetConfig rescans with ranks zeroed again.
            config.setSentaku(0);
            fs.resetConfig(config);
            return;
        }
        if(ae.getActionCommand() == "OK"){
            // Any OK button disposes whatever dialog alert refers to last, because each dialog
            // builder overwrites that one field.
            alert.dispose();
            return;
        }
        if(ae.getActionCommand() == "画像合成開始"){
            // Reapplies the directory last picked in the dialog.
            config.setSrcDir(srcDir);
            // Sizes of 1 or less fall back to 240 high and 320 wide, which differs from the
            // field's initial 340; lines of 0 or less fall back to 5, and "05" parses as 5.
            if (Integer.valueOf(tate.getText())> 1){
                config.setTate(Integer.valueOf(tate.getText()));
            }else{ config.setTate(240);
            }
            if (Integer.valueOf(yoko.getText())> 1){
                config.setYoko(Integer.valueOf(yoko.getText()));
            }else{ config.setYoko(320);
            }
            if (Integer.valueOf(lines.getText()) > 0){
                config.setLines(Integer.valueOf(lines.getText()));
            }else{ config.setLines(5);
            }
            if(gif.getState()){config.setGif(1);}
                else {config.setGif(0);}
            if(png.getState()){config.setPng(1);}
                else {config.setPng(0);}
            if(jpg.getState()){config.setJpeg(1);}
                else {config.setJpeg(0);}
            if(bmp.getState()){config.setBmp(1);}
                else {config.setBmp(0);}
            // With no image type ticked, the method returns before any file dialog opens.
            if(!(jpg.getState() || png.getState() || gif.getState() || bmp.getState())){
            //指定した画像ファイルが無かった場合
                return;
            }
            if(logo.getState()){config.setLogo(1);}
                else {config.setLogo(0);}
            if(name.getState()){config.setName(1);}
                else {config.setName(0);}
            config.setOutFormat(outFormat.getSelectedItem());
            String ht="保存先選択：jpegでの推定(最大で)";
            if(hinshitu.getState()){
                config.setHinshitu(1);
                ht="品質重視で処理します。"+ht;
            }else{
                config.setHinshitu(0);
                ht="速度重視で処理します。"+ht;
            } 
            // Estimate is 0.00028 × tate × yoko × (selected count + lines), truncated to whole KB.
            // For example, 240×340 with 10 selected files and 5 lines gives 22.848 × 15 = 342.72,
            // shown as 342KB.
            fd=new FileDialog(frm,ht+(int)(0.00028*((double)config.getTate()*config.getYoko())*((double)fs.getSelectedImgFileNumber()+config.getLines()))+"KB",FileDialog.SAVE);
            fd.setVisible(true);
            String filename = fd.getFile();
                        System.out.println(filename);
                        //filenameの拡張子チェック
                        try {
                        // The extension is appended only when neither the 4th- nor the 5th-last
                        // character is '.', so "out.png" and "out.jpeg" are kept and "result"
                        // becomes "result.jpg". Names too short for charAt fall into the catch and
                        // are also extended, for example "ab" becomes "ab.png".
                        if(filename.charAt(filename.length()-4)!='.'
                        && filename.charAt(filename.length()-5)!='.'){
                                filename += "."+outFormat.getSelectedItem();
                        }
                        }catch (Exception e) {
                                filename += "."+outFormat.getSelectedItem();
                        }
            config.setOutFile(fd.getDirectory()+filename);
            try{
                // A cancelled dialog gives a null file name, whose length() throws and lands in
                // the catch, so both a cancel and an empty name stop before composition.
                if(fd.getFile().length()<1){
                    System.out.println(fd.getFile().length());
                    return ;
                }else{
                }
            }catch(Exception e){
                return ;
            }
                        // Config and file server are handed over first; omatomechu then runs with
                        // this window as its callback target.
                        Omatomekun.Omatomekun(config,fs);
                        // Any exception or memory shortage during the run is shown in the error
                        // dialog instead of ending the program.
                        try{
                                Omatomekun.omatomechu(this);
                        }catch (Exception | OutOfMemoryError ex){
                                errorDlg("エラー発生。恐らくjava規定メモリ不足です。\n"+
                                "回避するためにはファイルの数を減らすか、コマンドラインでjarファイルのあるフォルダまで移動後\n"+
                                "java -Xmx512m -jar Omatomekun.jarと入力してください。\n"+
                                "メモリ確保量を増やすことが出来ます。コード-4\nエラー詳細："+ex);
                        }
            return ;
        }
        if(ae.getActionCommand() == "品質"){
            hinshituCK();
            return;
        }

}
    /**
     * waring and hinshituCK also attach this listener to their dialogs, so closing one of those
     * through its window control ends the program too.
     */
    public void windowClosing(WindowEvent we){
        System.exit(0);
    }
    private void waring(){
        Frame frm2 = new Frame();
        alert=new Dialog(frm2,"エラー発生！");
        alert.setLayout(new GridLayout(2,1));
        alert.add(new Label("datファイルが選択されていません。"+tif.getState()));
        Button ok = (Button) alert.add(new Button("OK"));
        ok.addActionListener(this);
        alert.setSize(300,150);
        alert.setVisible(true);
        alert.addWindowListener(this);
        return ;
    }
    /**
     * Besides showing the notice, this also shrinks the main frame to 261×148.
     */
    private void hinshituCK(){
        Frame frm2=new Frame();
        alert=new Dialog(frm2,"処理速度について");
        alert.setLayout(new GridLayout(2,1));
        alert.add(new Label("拡大縮小時に品質を重視するため時間がかかります。"));
        Button ok = (Button) alert.add(new Button("OK"));
        ok.addActionListener(this);
        alert.setSize(200,100);
        alert.setVisible(true);
        frm.setSize(261, 148);
        alert.addWindowListener(this);
        return ;
    }
    /**
     * The message goes into a TextArea so that its line breaks are kept. The dialog gets no window
     * listener, so it is meant to be closed through its OK button, which reaches the "OK" branch
     * of actionPerformed.
     */
    public void errorDlg(String mes){
        Frame frm2=new Frame();
        alert=new Dialog(frm2,"エラー発生！");
        alert.setLayout(new GridLayout(2,1));
        TextArea te=new TextArea(mes);
        alert.add(te);
        Button ok = (Button) alert.add(new Button("OK"));
        ok.addActionListener(this);
        alert.setSize(400,600);
        alert.setVisible(true);
        return ;
    }
}
