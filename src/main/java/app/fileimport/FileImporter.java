/*
 * Imports game data files into the app's storage. Static state is shared by every method: the
 * constructor must run first to set activity and prefs, and prepareDataUrl must run before
 * processBase64Data so that decodeAndSave can name the file. importWorld sorts a path into one of
 * three cases: it copies the file directly, unzips it and offers its matching files in a dialog,
 * or inspects the file's contents to choose a new name before copying. copyToDestination writes
 * the result either through the Storage Access Framework or by a plain async file copy, depending
 * on API level.
 */
package app.fileimport;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.data.ByteStreamReader;
import app.data.SaveData;
import app.data.StreamLoader;
import app.dialog.DialogBuilder;
import androidx.documentfile.provider.DocumentFile;
import app.strings.StringDecoder;

import com.obvolia.tmanager.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class FileImporter {
	private static Activity activity;
	private static PrefsStore prefs;

	/**
	 * dataUri and contentDisposition are stored by prepareDataUrl and read later by decodeAndSave
	 * to guess the saved file's name.
	 */
	private static String dataUri;
	private static String contentDisposition;

    static Activity getActivity() {
		return activity;
	}


  /**
   * Stores the activity and the PrefsStore singleton in static fields. Every static method here
   * reads them, so an instance must be created before any import starts.
   */
  public FileImporter(Activity activity){
    FileImporter.activity=activity;
    prefs = PrefsStore.getInstance(activity);
  }

    static void importFile(String path, String filename, Runnable run){
      copyToDestination(path,filename,run);
    }


    /**
     * Chooses the import route by what path contains. Paths with either of the two direct markers
     * are copied as they are. Paths with the archive marker are unzipped and their entries offered
     * to the user. Any other path is parsed to find out what it holds.
     */
    public static void importWorld(String path, String name) {
      if(path.contains(StringDecoder.decode(3650550509425524531L) /* joined: an ending copyToDestination sorts by */)||path.contains(StringDecoder.decode(3650550470770818867L) /* joined: an ending copyToDestination sorts by */)) {
        copyToDestination(path, name, null);
      }else if(path.contains(StringDecoder.decode(3650551767850942259L))){
        AppUtils.logDebug(StringDecoder.decode(3650551746376105779L)+name);
        // The extraction folder sits under downloadDir and is named after name, with one decoded
        // substring replaced by another.
        File folder=new File(AppUtils.downloadDir+StringDecoder.decode(
            3650551699131465523L)+name.replace(StringDecoder
                .decode(3650551673361661747L), StringDecoder
                .decode(3650551651886825267L)));
        AppUtils.unzipAsync(path, folder.getAbsolutePath(),
            false,new Runnable(){
            @Override
            public void run() {
                // The dialog and the toast below need the UI thread, so the work is posted there
                // rather than run on whatever thread unzipAsync uses for its callback.
                getActivity().runOnUiThread(new Runnable(){
                  @Override 
                  public void run(){
                    AppUtils.logDebug(StringDecoder.decode(3650555843774906163L)+name+
                        StringDecoder.decode(3650555800825233203L)+
                        folder.getAbsolutePath());
                    
                    final DialogBuilder builder = new DialogBuilder(getActivity()).addTextRes(R.string.select_both);
                    // The list area is the full width and 1/2.5 of the screen height; a
                    // 2000-pixel-tall display gives an 800-pixel list.
                    LinearLayout ll=builder.addScrollableLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)(AppUtils.getDisplayMetrics().heightPixels/2.5));
                    builder.addButtonRes(R.string.goback,new View.OnClickListener(){
                        public void onClick(View v1) {
                          AppUtils.playSound(AppUtils.clickSound);
                          builder.dismiss();
                    }}); builder.show();

                    // Only files directly inside the extraction folder are listed, and only those
                    // whose names end with one of the two direct markers.
                    File[] allfiles=folder.listFiles(new FilenameFilter() {
                        public boolean accept(File dir, String name) {
                          return name.endsWith(StringDecoder.decode(
                              3650550509425524531L) /* joined: an ending copyToDestination sorts by */)||name.endsWith(StringDecoder.decode(
                                  3650550470770818867L) /* joined: an ending copyToDestination sorts by */);
                      }});
                      int foundCount=0;
                      for (final File singleFile : allfiles) {
                        final String fp=singleFile.getAbsolutePath();
                        final String filename=singleFile.getName();
                        // Any file that passed the filter also contains a marker in its absolute
                        // path, so foundCount ends up equal to the number of listed files.
                        if(fp.contains(StringDecoder.decode(3650550509425524531L) /* joined: an ending copyToDestination sorts by */)||
                            fp.contains(StringDecoder.decode(3650550470770818867L) /* joined: an ending copyToDestination sorts by */))
                        {
                          foundCount++;
                          AppUtils.logDebug(StringDecoder.decode(3650555736400723763L)+fp);
                          AppUtils.addFileButton(getActivity(), ll, fp,new View.OnClickListener(){
                              public void onClick(View v1) {
                                AppUtils.logDebug(StringDecoder.decode(3650555933969219379L)+name+
                                    StringDecoder.decode(3650555895314513715L));
                                  // After the chosen file has been copied, the completion callback
                                  // deletes the whole extraction folder, including any entries
                                  // that were not picked.
                                  importFile(fp,filename, new Runnable(){
                                      public void run() {
                                        if(AppUtils.deleteRecursive(folder))
                                          AppUtils.logDebug(StringDecoder.decode
                                              (3650556200257191731L)+name+
                                              StringDecoder.decode(3650556174487387955L)
                                              );
                                        else
                                          AppUtils.logDebug(StringDecoder.decode
                                              (3650556075703140147L)+
                                              folder.getAbsolutePath());
                                      }});
                                builder.dismiss();
                            }});}
                      }
                      // If nothing matched, the user gets a toast with the archive name, but the
                      // dialog shown above stays open with an empty list.
                      if(foundCount==0){
                        Toast.makeText(getActivity(), AppUtils.getStringRes(getActivity(),R.string.no_worldplayer_in_space)+name, Toast.LENGTH_SHORT).show();
                        AppUtils.logDebug(StringDecoder.decode(3650555654796345139L));
                      }
                }
                });
              }
            });
      }else{

        InputStream is=null;
        InputStream headerStream=null;
            // Two independent streams are opened on the same file. StreamLoader consumes the first
            // one, and the second is read from the start for the header check. On API 30 and up
            // they are opened through the ContentResolver with a file Uri; below that, they are
            // plain FileInputStreams.
            if(AppUtils.isApi30OrHigher())
              try {
                AppUtils.logDebug(StringDecoder.
                    decode(3650551647591857971L)+path);
                is = activity.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
                headerStream= activity.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
              } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppUtils.reportException(e);
              }
            else { try {
              AppUtils.logDebug(StringDecoder.decode(
                  3650551574577413939L)+path);
              is=new FileInputStream(new File(path));
              headerStream=new FileInputStream(new File(path));
              } catch (FileNotFoundException e)
              { e.printStackTrace(); AppUtils.reportException(e); }
            }

        // If either open failed, the exception has already been reported and the import is
        // abandoned.
        if(is==null||headerStream==null)
          return;
        
        try {
          File file=new File(path);
          AppUtils.logDebug(StringDecoder.decode(
              3650551527332773683L)+file.getAbsolutePath()+StringDecoder
              .decode(3650551458613296947L));

          StreamLoader loader=new StreamLoader(activity,is);

          // When StreamLoader recognises the file, it is renamed in its own folder to the save's
          // title plus a decoded ending. It is copied only if the rename succeeds, under name plus
          // another decoded suffix.
          if(loader.loaded)
          {
            SaveData saveData=loader.model;
            String parentPath=file.getParentFile().getAbsolutePath()+StringDecoder.decode(3650551402778722099L);
            AppUtils.logDebug(file.getName()+StringDecoder.decode(3650551394188787507L));
            if(file.renameTo(new File(parentPath+saveData.title+StringDecoder.decode(3650551338354212659L))))
              copyToDestination(parentPath+saveData.title+StringDecoder.decode(
                  3650551338354212659L) /* joined: the ending the file was renamed to */,name+StringDecoder.decode(
                    3650551295404539699L),null);
          }else{
            AppUtils.logDebug(file.getName()+StringDecoder.decode(3650551273929703219L));
            AppUtils.logDebug(StringDecoder.decode(3650551200915259187L)+
                file.getName()+StringDecoder.decode(3650551132195782451L));
            ByteStreamReader headerReader=new ByteStreamReader(headerStream);
            try{
              // Otherwise the format is identified by its header: the first 4 bytes are skipped
              // and the next 7 characters, read through readFilteredString, are compared with a
              // decoded signature.
              headerReader.skipBytes(4);
              String header=headerReader.readFilteredString(7);
              if(header.equals(StringDecoder.decode(3650551080656174899L)))
              {
                // On a signature match, the file gets a decoded ending appended to its full path
                // and is copied from that new path; if the rename fails, nothing is copied.
                if(file.renameTo(new File(file.getAbsolutePath()+StringDecoder.decode(
                    3650551046296436531L))))
                  copyToDestination(path+StringDecoder.decode(3650551046296436531L) /* joined: the ending the file was renamed to */,
                      name+StringDecoder.decode(3650551003346763571L),null);

                AppUtils.logDebug(file.getAbsolutePath()+StringDecoder.decode(
                    3650550981871927091L));
              }else{
                AppUtils.logDebug(file.getName()+StringDecoder.decode(
                    3650550930332319539L)+header+StringDecoder.decode(3650550857317875507L)+
                    headerReader.describePosition());
              }

            }catch(IOException e){
              AppUtils.logDebug(file.getName()+StringDecoder.decode(
                  3650550835843039027L));
            }
          }
        } finally {
          try { is.close(); headerStream.close(); } catch (IOException e) { e.printStackTrace(); }
        }
      }
	}

    /**
     * Strips the data-URL prefix with replaceFirst, whose first argument is treated as a regular
     * expression. It then Base64-decodes the remainder and saves the bytes under downloadDir.
     */
    private static void decodeAndSave(String dataUrl) throws IOException {
      String b64=dataUrl.replaceFirst(StringDecoder.decode(3650552038433881907L),
          StringDecoder.decode(3650551913879830323L));
      byte[] imageBytes = Base64.decode(b64, Base64.DEFAULT);
      // The file name is guessed from the data URI and content disposition stored by the last
      // prepareDataUrl call, not from dataUrl itself.
      final String filename = URLUtil.guessFileName(dataUri, StringDecoder.decode
          (3650551909584863027L), contentDisposition);
      File fileToSave = new File(AppUtils.downloadDir+StringDecoder.decode(3650551905289895731L)+filename);
      // A file that already exists under that name is not overwritten. The existing file still
      // passes the check below and is imported instead.
      if(fileToSave.exists())
        AppUtils.logDebug(StringDecoder.decode(3650551896699961139L)+filename);
      else {
        try (FileOutputStream writer = new FileOutputStream(fileToSave)) {
          writer.write(imageBytes);
          writer.flush();
        }
      }
      if (fileToSave.exists())
          importWorld(fileToSave.getAbsolutePath(), fileToSave.getName());
    }

  /**
   * For URLs with the decoded prefix, this stores url and cd for the later decodeAndSave and
   * returns script text that embeds url twice. Any other URL leaves the stored values unchanged
   * and gets a fixed decoded string back.
   */
  public static String prepareDataUrl(String url,String cd){
    if(url.startsWith(StringDecoder.decode(3650554928946872115L))){
      String jsString;
      contentDisposition = cd;
      dataUri = url;
      AppUtils.logDebug(StringDecoder.decode(3650554907472035635L));
      jsString = StringDecoder.decode(
          3650554847342493491L) + url +StringDecoder.decode(
          3650554349126287155L)+url+StringDecoder.decode(
          3650552940377014067L);
      return jsString;
    }
    return StringDecoder.decode(3650552248887279411L);
  }

    private static void copyToDestination(String source, String filename, Runnable run) {
    	// Nothing is copied when storageRoot contains sdcardRoot; that case is only logged.
    	if(!AppUtils.storageRoot.contains(AppUtils.sdcardRoot)) {
    		if(AppUtils.isApi30OrHigher()) {
                AppUtils.logDebug(StringDecoder.decode(
                    3650550767123562291L));
    			File targetFile=new File(source);
    			DocumentFile targetDFile=DocumentFile.fromSingleUri(activity,Uri.fromFile(targetFile));
    			// PrefsStore.contains Base64-encodes the key before looking it up. Without this
    			// stored flag, the API 30+ branch copies nothing and run is never called.
    			if(prefs.contains(StringDecoder.decode(
                    3650567457366474547L) /* joined: the folder-picker flag */)) {
                AppUtils.logDebug(StringDecoder.decode(
                    3650550578145001267L));
    						DocumentFile targetDoc=null;
                // The source's marker picks the destination tree: the first marker goes to the
                // tertiary document folder and the second to the secondary one, each with its own
                // decoded MIME type. A source with neither marker leaves targetDoc null, so
                // nothing is written.
                if(source.contains(StringDecoder.decode(
                    3650550509425524531L)))
                  targetDoc=AppUtils.getTertiaryDocFile(activity).
                      createFile(StringDecoder.decode(3650550487950688051L),
                          filename);
                else if(source.contains(StringDecoder.decode(
                    3650550470770818867L)))
                  targetDoc=AppUtils.getSecondaryDocFile(activity).
                      createFile(StringDecoder.decode(3650550449295982387L),
                          filename);


                if(targetDoc!=null){
                AppUtils.logDebug(StringDecoder.decode(
                    3650550432116113203L)+targetDoc.getUri().getPath());
                try (BufferedInputStream in = new BufferedInputStream(activity.getContentResolver().
                        openInputStream(targetDFile.getUri()));
                 BufferedOutputStream out=new BufferedOutputStream(activity.getContentResolver().
						            openOutputStream(targetDoc.getUri()))) {
                // The whole source is read into memory before it is written. run is called only
                // here, after a successful write, so callers that wait on run see nothing in the
                // other branches.
                out.write(AppUtils.readAllBytes( in));
                in.close();out.close();
                if(run!=null)
                    run.run();
                } catch (IOException e) {
                  e.printStackTrace(); AppUtils.reportException(e);
                }
    					}
    			}

    		}else {
                AppUtils.logDebug(StringDecoder.decode(
                    3650550324741930803L));
    			// Below API 30, the file is copied with a plain file copy into dataPath, under a
    			// decoded separator plus filename.
    			final File targetFile=new File(AppUtils.dataPath+StringDecoder.decode(
                    3650550191597944627L)+filename);
                AppUtils.logDebug(StringDecoder.decode(
                    3650550183008010035L)+targetFile.getAbsolutePath());
    			try {
                    // Completion is checked only by whether the target exists afterwards. A
                    // missing target is logged as an error with device info and reported as a
                    // RuntimeException; run is not called on this path.
                    AppUtils.copyFileAsync(new File(source), targetFile, new Runnable() {
                        public void run() {
                            if(!targetFile.exists()){
                                String msg=StringDecoder.decode(3650555517357391667L);
                                Log.e(StringDecoder.decode(3650555401393274675L),
                                    StringDecoder.decode(3650555362738569011L)+
                                      msg+StringDecoder.decode
                                        (3650555302609026867L)+ AppUtils.getDeviceInfo());
                                AppUtils.reportException(new RuntimeException(msg));
                            }else
                              AppUtils.logDebug(StringDecoder.decode
                                  (3650555294019092275L)+targetFile.getAbsolutePath());
    				}
                });
                } catch (IOException e) {
                     e.printStackTrace();
                     AppUtils.reportException(e);
    			}
    		}
    	}else AppUtils.logDebug(StringDecoder.decode(
        3650550071338860339L));
    }
    
    /**
     * Marked as a JavascriptInterface so that page script can hand back the Base64 data URL. The
     * data is saved and imported through decodeAndSave.
     */
    @JavascriptInterface
    public static void processBase64Data(String dataUrl) throws IOException {
        AppUtils.logDebug(StringDecoder.decode(3650555126515367731L));
        decodeAndSave(dataUrl);
    }
}
