//設定保持用クラス
class OmatomekunConfig {
    //設定項目たち
    static String srcDir;
    /**
     * Every field is static, so all OmatomekunConfig instances share one set of settings, and a
     * second new OmatomekunConfig() sees what the first stored.
     */
    static String outFile;
    /**
     * ImgFileNameServer admits a file type only when its flag equals 1; any other value turns that
     * type off.
     */
    static int tiff;
    static int bmp;
    static int gif;
    static int jpeg;
    static int png;
    static String outFormat;
    static int tate;
    static int yoko;
    static int lines;
    static int logo;
    static int hinshitu;
    /**
     * ImgFileNameServer reads 0 as "use every scanned file in scan order" and any other value as
     * "use only selected files, by rank".
     */
    static int sentaku;
    static int name;
    //メソッドたち
    public void init(){
        // Defaults only take effect once init runs. The literal "." is the same interned string
        // that ImgFileNameServer compares by reference, so the default directory gives unprefixed
        // names.
        srcDir=".";
        outFile="result1.jpg";
        // The GUI never calls setTiff, so TIFF files stay excluded from its scans.
        tiff=0;
        bmp=1;
        gif=1;
        jpeg=1;
        png=1;
        outFormat="jpeg";
        // The GUI uses tate and yoko in its output size estimate.
        tate=240;
        yoko=340;
        lines=5;
        logo=0;
        hinshitu=0;
        sentaku=0;
        name=0;
    }
    public void setSrcDir(String aSrcDir) { 
        srcDir=aSrcDir;
    }
    public void setOutFile(String aOutFile){ 
        outFile=aOutFile;
    }
    public void setTiff(int aTiff){
        tiff=aTiff;
        return;
    }
    public void setBmp(int aBmp){
        bmp=aBmp;
        return;
    }
    public void setGif(int aGif){
        gif=aGif;
        return;
    }
    public void setJpeg(int aJpeg){
        jpeg=aJpeg;
        return;
    }
    public void setPng(int aPng){
        png=aPng;
        return;
    }
    public void setOutFormat(String aOutFormat){
        // Only these five names pass; anything else, null included, becomes "jpeg".
        if (!"jpg".equals(aOutFormat) && !"bmp".equals(aOutFormat) && !"png".equals(aOutFormat) && !"gif".equals(aOutFormat) && !"tiff".equals(aOutFormat)){    
            outFormat="jpeg";
        } else {
            // "jpg" is stored as given, while every rejected name becomes "jpeg", so both
            // spellings can end up in outFormat.
            outFormat=aOutFormat;
        }
        return;
    }
    public void setTate(int aTate){
        tate=aTate;
        return;
    }
    public void setYoko(int aYoko){
        yoko=aYoko;
        return;
    }    
    public void setLines(int aLines){
        lines=aLines;
        return;
    }
    public void setLogo(int aLogo){
        logo=aLogo;
        return;
    }    
    public void setName(int aName){
        name=aName;
        return;
    }
    public void setHinshitu(int aHinshitu){
        hinshitu=aHinshitu;
        return;
    }
    public void setSentaku(int aSentaku){
        sentaku=aSentaku;
        return;
    }

    public String getSrcDir() { 
        return srcDir;
    }
    public String getOutFile(){ 
        return outFile;
    }
    public int getTiff(){
        return tiff;
    }
    public int getBmp(){
        return bmp;
    }
    public int getGif(){
        return gif;
    }
    public int getJpeg(){
        return jpeg;
    }
    public int getPng(){
        return png;
    }
    public String getOutFormat(){
        return outFormat;
    }
    public int getTate(){
        return tate;
    }
    public int getYoko(){
        return yoko;
    }    
    public int getLines(){
        return lines;
    }
    public int getLogo(){
        return logo;
    }    
    public int getName(){
        return name;
    }
    public int getHinshitu(){
        return hinshitu;
    }
    public int getSentaku(){
        return sentaku;
    }
    /**
     * Starts the whole application by opening the main window.
     */
    public static void main(String[] args){
        new OmatomekunGUI();
    }
}
