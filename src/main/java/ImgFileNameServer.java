/*
 * Scans one source directory for image file names whose extension types are enabled in an
 * OmatomekunConfig, and keeps them with a per-file selection rank in static arrays that every
 * caller shares. The static method ImgFileNameServer (a method, not a constructor) or resetConfig
 * must run first. Later calls read names by scan index or by selection rank, set or clear ranks,
 * and count entries. Only ImgFileNameServer stores the config in om, which getImgSelFileName and
 * getNumberOfSelImgFiles read, so it has to be called before them.
 */
import java.io.File;

public class ImgFileNameServer {
    static int numberOfImgFiles;
    static String[] imgFiles;
    /**
     * Parallel to imgFiles: 0 means unselected, and a positive value is the 1-based order in which
     * the file was chosen.
     */
    static int[] imgFilesSelect;
    static OmatomekunConfig om;
    /**
     * The directory string as given; names are joined to it by plain concatenation, with no
     * separator inserted.
     */
    static String fol;
    public static int ImgFileNameServer(OmatomekunConfig omatomekunConfig) {
        om=omatomekunConfig;
        File folder = new File(om.getSrcDir());
        fol=om.getSrcDir();
        String[] list = folder.list();
        // A folder that is missing or can't be read lists as empty.
        if (list == null) list = new String[0];
        // Both arrays are sized to the whole listing, but only the first numberOfImgFiles slots
        // are filled and the rest stay null.
        imgFiles = new String[list.length];
        imgFilesSelect = new int[list.length];
        numberOfImgFiles = 0;
        for (int i = 0; i < list.length; i++) {
            // indexOf > 0 accepts the extension anywhere after the first character, so "a.jpg" and
            // "a.jpg.bak" match while a name starting with ".jpg" does not. ".tiff" is already
            // covered by ".tif" as a substring. Matching is case-sensitive apart from the listed
            // spellings, so "x.Jpg" is skipped, and the chain stops at the first enabled type that
            // matches.
            if (((list[i].indexOf(".jpg", 0) > 0) || (list[i].indexOf(".jpeg", 0) > 0) || (list[i].indexOf(".JPG", 0) > 0) || (list[i].indexOf(".JPEG", 0) > 0)) && (1 == om.getJpeg())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".tif", 0) > 0) || (list[i].indexOf(".tiff", 0) > 0) || (list[i].indexOf(".TIF", 0) > 0) || (list[i].indexOf(".TIFF", 0) > 0)) && (1 == om.getTiff())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".bmp", 0) > 0) || (list[i].indexOf(".BMP", 0) > 0)) && (1 == om.getBmp())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".png", 0) > 0) || (list[i].indexOf(".PNG", 0) > 0)) && (1 == om.getPng())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".gif", 0) > 0) || (list[i].indexOf(".GIF", 0) > 0)) && (1 == om.getGif())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            }
        }
        System.out.println(numberOfImgFiles + "個のファイルを取得。");
        return numberOfImgFiles;
    }
    /**
     * Runs the same scan as ImgFileNameServer but leaves om untouched, so it refreshes the list
     * and resets every rank to 0 without replacing the config that the selection methods read.
     */
    public static int resetConfig(OmatomekunConfig omatomekunConfig) {
        File folder = new File(omatomekunConfig.getSrcDir());
        fol=omatomekunConfig.getSrcDir();
        String[] list = folder.list();
        if (list == null) list = new String[0];
        imgFiles = new String[list.length];
        imgFilesSelect = new int[list.length];
        numberOfImgFiles = 0;
        for (int i = 0; i < list.length; i++) {
            if (((list[i].indexOf(".jpg", 0) > 0) || (list[i].indexOf(".jpeg", 0) > 0) || (list[i].indexOf(".JPG", 0) > 0) || (list[i].indexOf(".JPEG", 0) > 0)) && (1 == omatomekunConfig.getJpeg())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".tif", 0) > 0) || (list[i].indexOf(".tiff", 0) > 0) || (list[i].indexOf(".TIF", 0) > 0) || (list[i].indexOf(".TIFF", 0) > 0)) && (1 == omatomekunConfig.getTiff())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".bmp", 0) > 0) || (list[i].indexOf(".BMP", 0) > 0)) && (1 == omatomekunConfig.getBmp())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".png", 0) > 0) || (list[i].indexOf(".PNG", 0) > 0)) && (1 == omatomekunConfig.getPng())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            } else if (((list[i].indexOf(".gif", 0) > 0) || (list[i].indexOf(".GIF", 0) > 0)) && (1 == omatomekunConfig.getGif())) {
                imgFiles[numberOfImgFiles] = list[i];
                imgFilesSelect[numberOfImgFiles] = 0;
                numberOfImgFiles++;
            }
        }
        System.out.println(numberOfImgFiles + "個のファイルを取得。");
        return numberOfImgFiles;
    }
    public static String getImgFileName(int i) {
        if (i > numberOfImgFiles) {
            return "";
        }
        // fol is compared by reference. OmatomekunConfig.init stores the literal ".", which is the
        // same interned string, so the default directory yields bare names while any other
        // directory string is prefixed directly.
        if(fol!="." ) return fol+imgFiles[i];
        return imgFiles[i];
    }
    public static String getImgSelFileName(int i) {
        int j=-1;
        if (i > numberOfImgFiles) {
            return "";
        }
        // With sentaku 0, i is a plain scan index; otherwise i is a 0-based selection rank.
        if(om.getSentaku()==0 ){
            if (i > numberOfImgFiles) {
                return "";
            }
            if(fol!="." ) return fol+imgFiles[i];
            return imgFiles[i];
        }
        
        //i+1番目に選択されたファイルを探す
        for(j=0;j<numberOfImgFiles;j++){
            if(imgFilesSelect[j]==i+1){ break; }
        }
        if(fol!="." ) return fol+imgFiles[j];
        return imgFiles[j];
    }
    //ディレクトリを付けずにファイル名だけを返す
    public static String getImgOnlyFileName(int i) {
        if (i > numberOfImgFiles) {
            return "";
        }
        return imgFiles[i];
    }
    public static int getNumberOfImgFiles(int i) {
        return numberOfImgFiles;
    }
    public static int getNumberOfSelImgFiles(int i) {
        // In sentaku mode 0 every scanned file counts; otherwise only entries with a positive rank
        // count.
        if(om.getSentaku()==0 ) return  numberOfImgFiles;
        return getSelectedImgFileNumber();
      }
    public static String getImgFilePath(){
        return fol;
    }
    /**
     * j is the rank to store, and passing 0 has the same effect as setImgUnFileSelect.
     */
    public static void setImgFileSelect(int i,int j){
        imgFilesSelect[i]=j;
    }
    public static void setImgUnFileSelect(int i){
        imgFilesSelect[i]=0;
    }
    public static int getSelectedImgFileNumber(){
        int i,n=0;
        for(i=0;i<numberOfImgFiles;i++) if(imgFilesSelect[i]>0) n++;
        return n;
    }
    /**
     * Returns the internal array itself, trailing null slots included.
     */
    public static String[] getFileNameArray(){
        return imgFiles;
    }
    public static void main(String[] args) {
        OmatomekunConfig om = new OmatomekunConfig();
        om.init();
        // Scans the filesystem root with the default type flags and prints the count.
        om.setSrcDir("/");
        ImgFileNameServer(om);
    }
  }
