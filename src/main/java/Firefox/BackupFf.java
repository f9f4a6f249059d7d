/*
 * Restores a Firefox profile on Windows from a zip backup. start takes the default zip from the
 * working directory, or asks for one in a file dialog, and warns the user. It then checks that the
 * archive is valid and unencrypted. Only after that does provideProfile wipe the Firefox folder
 * under APPDATA and write a fresh profiles.ini, and unzip extract the archive into Profiles. The
 * shared src field is read by backupExists and may be replaced by start, so that check has to come
 * before the dialog.
 */
package Firefox;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;

public class BackupFf extends Application {
	
	//this is default backup name
	private String src = "FirefoxBckp.zip";
	

    public void run() {
        launch();
    } 
    @Override
    public void start(Stage primaryStage) throws Exception {
        if(!backupExists()){
        	//Let's get zip file by ourself
        	
	        FileChooser.ExtensionFilter extFilter = 
	                new FileChooser.ExtensionFilter("ZIP files (*.zip)", "*.zip");
	   
	        FileChooser fileChooser = new FileChooser();
	        fileChooser.setTitle("To choose a backup zip file");
	        fileChooser.getExtensionFilters().add(extFilter);
	        File chosen = fileChooser.showOpenDialog(primaryStage);
	        // A null result means the dialog was cancelled, so the application exits before
	        // anything on disk is touched.
	        if (chosen == null) {
	        	Platform.exit();
	        	return;
	        }
	        src = chosen.toString();
        }
        
        String dst = System.getenv("APPDATA")+"\\Mozilla\\Firefox\\Profiles\\";
        System.out.println(dst);
        System.out.println(src);
        Alert alert = new Alert(Alert.AlertType.WARNING);
        alert.setTitle("Warning Dialog");
        alert.setHeaderText("Backup is procesing...");
        alert.setContentText("Click OK and wait till MessageBox appers. Don't start firefox!");
        alert.showAndWait();
        // Nothing is deleted until the backup is known to be readable.
        ZipFile zipFile = new ZipFile(src);
        // Encrypted archives are rejected because extraction below is never given a password.
        boolean recovered = zipFile.isValidZipFile() && !zipFile.isEncrypted();
        if (recovered) {
        	provideProfile();
        	// If extraction fails at this point, provideProfile has already removed the old
        	// Firefox folder and only the new profiles.ini remains.
        	recovered = unzip(dst, src);
        }
        if (!recovered) {
        	Alert error = new Alert(Alert.AlertType.ERROR);
        	error.setTitle("Error Dialog");
        	error.setHeaderText(null);
        	error.setContentText("The backup could not be restored: " + src);
        	error.showAndWait();
        	Platform.exit();
        	return;
        }
        //Everything is done! We can show notification!!!
        Alert info = new Alert(Alert.AlertType.INFORMATION);
        info.setTitle("Congratulations!");
        info.setHeaderText(null);
        info.setContentText("Everything is recovered. Launch Firefox :)");
        info.showAndWait();
        primaryStage.close();
    }
    public void provideProfile(){
    	String appdata = System.getenv("APPDATA");
    	File dest = new File(appdata+"\\Mozilla\\Firefox");
    	try {
			// A failed delete is only printed, and the method carries on writing into whatever is
			// left of the folder.
			FileUtils.deleteDirectory(dest);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	Path profiles = Paths.get(appdata+"\\Mozilla\\Firefox\\Profiles\\");
    	try {
			Files.createDirectories(profiles);
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
    	System.out.println(appdata+"\\Mozilla\\Firefox\\Profiles\\");
    	// Firefox resolves Path relative to the Firefox folder, so the restored data is used only
    	// if the archive holds a top-level folder with exactly this name.
    	String fileContent =  "[General]\nStartWithLastProfile=1\n\n[Profile0]\nName=Root\nIsRelative=1\nPath=Profiles/h459cs1d.Root\nDefault=1\n\n";
    	BufferedWriter profileFile;
		try {
			profileFile = new BufferedWriter(new FileWriter(appdata+"\\Mozilla\\Firefox\\profiles.ini"));
			   profileFile.write(fileContent);
		       profileFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    /**
     * Destination comes first, source second. Returns false when the extraction failed.
     */
    public boolean unzip(String destination, String source){
    	 try {
             // Entries are written under destination with their paths inside the archive
             // preserved.
             ZipFile zipFile = new ZipFile(source);
             zipFile.extractAll(destination);
             return true;
         } catch (ZipException e) {
             e.printStackTrace();
             return false;
         }	
    }
    public boolean backupExists() {
		// The result reflects the default name only while start has not yet reassigned src.
		return new File(src).exists();
	}
}
