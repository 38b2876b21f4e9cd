/*
 * Performs file operations through a root-capable libsu shell. The static initializer sets the
 * default Shell builder before any shell exists. init then requests the main shell, whose
 * callback, onUpdate, logs the root status and runs checkAndRegisterFiles. Each operation
 * concatenates decoded command fragments around the given paths, runs them with
 * Shell.cmd(...).exec(), logs the outcome and returns isSuccess. Optional Runnables are called
 * after exec whatever the result, so callers that care must check the returned boolean.
 */
package app.fileimport;

import java.io.File;
import java.util.ArrayList;

import com.topjohnwu.superuser.Shell;
import com.topjohnwu.superuser.ShellUtils;
import app.strings.StringDecoder;

public class RemoteFileManager {
  static {  Shell.enableVerboseLogging  = false;
    // This must run before the first Shell.getShell call, because the default builder only affects
    // shells created after it is set.
    Shell.setDefaultBuilder(Shell.Builder.create().
      setFlags(2).setTimeout(10L));
      AppUtils.logDebug(StringDecoder.decode(3650542688290078515L));
  }

  private static final String sourceFolder=   StringDecoder.decode(3650542774189424435L);

  private static final String targetFolder=   StringDecoder.decode(3650542744124653363L);

  private void onUpdate(Shell rfs){
    AppUtils.logDebug(StringDecoder.decode(3650542830023999283L)+rfs.isRoot());
    checkAndRegisterFiles();
  }

  public void checkAndRegisterFiles(){
    AppUtils.logDebug(StringDecoder.decode(3650544659680067379L));
    // The output of the first command decides what happens next; the second command's output is
    // ignored.
    String esd=ShellUtils.fastCmd(StringDecoder.decode(3650544578075688755L));
    ShellUtils.fastCmd(StringDecoder.decode(3650544522241113907L));
    // When the output lacks the decoded marker, it is logged, stored as a Crashlytics custom key,
    // and the two decoded folders are created under storageRoot if missing.
    if(!esd.contains(StringDecoder.decode(3650544492176342835L))) {
      AppUtils.logDebug(StringDecoder.decode(3650544449226669875L)+esd);
      com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(StringDecoder.decode(3650544363327323955L),esd);
      // Each listing entry is one output line, so contains matches only whole lines equal to the
      // folder name.
      ArrayList files = listFilesOrLog(AppUtils.storageRoot, false);
      AppUtils.logDebug(StringDecoder.decode(3650544316082683699L) + files.size());

      if (!files.contains(StringDecoder.decode(3650544191528632115L)))
        createFolder(AppUtils.storageRoot, StringDecoder.decode(3650544161463861043L));
      if (!files.contains(StringDecoder.decode(3650544131399089971L)))
        createFolder(AppUtils.storageRoot, StringDecoder.decode(3650544097039351603L));
    }else{
      AppUtils.logDebug(StringDecoder.decode(3650544062679613235L)+esd);
    }
  }

  public boolean copyFile(String oldPath, String newPath) {
    return copyFileThen(oldPath, newPath, null);
  }

  /**
   * run is called after the shell command whether or not the copy succeeded.
   */
  public boolean copyFileThen(String oldPath, String newPath, Runnable run) {
    Shell.Result r = Shell.cmd(StringDecoder.decode(3650543706197327667L) + oldPath +
      StringDecoder.decode(3650543684722491187L)+ newPath +
      StringDecoder.decode(3650543667542622003L)).exec();
    AppUtils.logDebug(StringDecoder.decode(3650543658952687411L) + oldPath +
      StringDecoder.decode(3650543598823145267L) + newPath +
      StringDecoder.decode(3650543590233210675L) + r.isSuccess());
    if (run != null)
      run.run();
    return r.isSuccess();
  }

  public ArrayList<String> listFiles(String dir) {
    return listFilesOrLog(dir, true);
  }

  /**
   * Both logging steps depend on the same flag. The returned list is the command's standard
   * output, one line per element.
   */
  public ArrayList<String> listFilesOrLog(String dir, boolean log) {
    Shell.Result r = Shell.cmd(StringDecoder
      .decode(3650543839341313843L)+ dir +StringDecoder
      .decode(3650543817866477363L)).exec();
    if (log) {
      AppUtils.logDebug(StringDecoder.decode(3650543809276542771L)
        + dir + StringDecoder.decode(3650543749147000627L) + r.isSuccess());
    }
    if (log) {
      AppUtils.logDebug(String.valueOf(r.getOut()));
    }
    return (ArrayList<String>) r.getOut();
  }

  public boolean createFolder(String basePath, String folderName) {
    // Two commands are passed to one Shell.cmd, which runs them in order as a single job.
    Shell.Result r = Shell.cmd(StringDecoder
      .decode(3650543040477396787L)+ basePath +StringDecoder
      .decode(3650543019002560307L),
      StringDecoder.decode(3650543010412625715L)+ folderName
        +StringDecoder.decode(3650542976052887347L))
      .exec();
    AppUtils.logDebug(StringDecoder.decode(3650542967462952755L) + folderName +
      StringDecoder.decode(3650542894448508723L) + basePath +
      StringDecoder.decode(3650542872973672243L) + r.isSuccess());
    return r.isSuccess();
  }

  /**
   * Renaming uses the same shell command as moving folders, with no callback.
   */
  public boolean renameFile(String fromPath, String toPath) {
    return moveFolder(fromPath, toPath, null);
  }

  public boolean copyFolder(String oldPath, String newPath, Runnable run) {
      Shell.Result r = Shell.cmd(StringDecoder
      .decode(3650543225160990515L)+oldPath+StringDecoder
      .decode(3650543190801252147L)+newPath+
     StringDecoder.decode(3650543173621382963L)).exec();
    AppUtils.logDebug(StringDecoder.decode(3650543165031448371L)+ oldPath + StringDecoder.decode(3650543092017004339L) + newPath + StringDecoder.decode(3650543083427069747L) + r.isSuccess());
    if (run != null)
      run.run();
    return r.isSuccess();
  }

  public boolean copyFileTo(File source, File dest) {
    return copyFile(source.getAbsolutePath(), dest.getAbsolutePath());
  }

    public boolean moveFileTo(String source, String dest) {
        return moveFolder(source, dest, null);
    }

  public boolean moveFolder(String sourcePath, String destPath, Runnable run) {
      Shell.Result r = Shell.cmd(StringDecoder.decode(3650543418434518835L)+sourcePath+StringDecoder.decode(3650543379779813171L)+destPath+
 StringDecoder.decode(3650543362599943987L)).exec();
    AppUtils.logDebug(StringDecoder.decode(3650543354010009395L) + sourcePath + StringDecoder.decode(3650543276700598067L) + destPath + StringDecoder.decode(3650543268110663475L) + r.isSuccess());
    if (run != null)
      run.run();
    return r.isSuccess();
  }

  /**
   * Shell.getShell() obtains the main shell synchronously, creating it if needed, then reports
   * whether it has root.
   */
  public boolean isServiceConnected(){
    return Shell.getShell().isRoot();
  }

  /**
   * The shell is requested asynchronously and onUpdate runs when it is ready. run is called right
   * away and does not wait for that callback.
   */
  public void init(Runnable run){
    AppUtils.logDebug(StringDecoder.decode(3650544728399544115L));
    Shell.getShell(this::onUpdate);
    if(run!=null)
      run.run();
  }
}
