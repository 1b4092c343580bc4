/*
 * Restores bundled save data from the app's assets into its storage, once per SharedPreferences
 * state. DoSmth first shows a fixed toast and then calls SmartDataRestoreForYou, which checks a
 * preference flag, lists the root assets and, for each of three known asset names that is present,
 * unzips it with unZipIt into its own destination: the internal data folder (after AES/CBC
 * decryption), the OBB folder, or Android/data/<package>/ on external storage. All message text is
 * built by concatenating one-character helper methods. The toast's helpers also increment
 * callCount, and unZipIt throws unless callCount equals expectedCount, so with expectedCount at
 * its initial 22, showToast must have run exactly once in the process before any extraction. A
 * failure in one asset is caught, shown and logged without stopping the other assets.
 */
package com.sellerel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Although it extends Activity, every member shown here is static, and the work starts from DoSmth
 * with whatever Context the caller passes.
 */
public final class SavesRestoringPortable extends Activity 
{
	/**
	 * Incremented once by each bumpAndGet helper call; being static, it accumulates for the life
	 * of the process and nothing here resets it.
	 */
	private static int callCount = 0;
	/**
	 * The value callCount must equal at each unZipIt check; 22 matches one showToast call, whose
	 * message is made of 22 bumping calls.
	 */
	private static int expectedCount = 22;
	
	/**
	 * Raises expectedCount by one and discards the returned letter; after one call, a single
	 * showToast (22 bumps) would no longer match the 23 that unZipIt then requires.
	 */
	static private void bumpCounter(Context c)
	{
		bumpExpectedAndGetUpperM();
	}
	
	
	/**
	 * Each literal helper returns a one-character string with no side effect; the messages are
	 * built by concatenating their results in order.
	 */
	private static String literalLowerB() {
		return "b";
	}
	private static String literalLowerG() {
		return "g";
	}
	private static String literalLowerT() {
		return "t";
	}
	private static String literalDot() {
		return ".";
	}
	private static String literalUpperD() {
		return "D";
	}
	private static String literalLowerY() {
		return "y";
	}
	private static String literalColon() {
		return ":";
	}
	/**
	 * Helpers named bumpAndGet return their character and also increment callCount, so every call
	 * inside an expression counts toward the unZipIt check.
	 */
	private static String bumpAndGetLowerB() { callCount++; return "b"; } 
	private static String literalUpperE() {
		return "E";
	}
	private static String bumpAndGetUpperM() { callCount++;return "M"; }
	/**
	 * Unlike its bumping neighbours, this helper increments expectedCount rather than callCount.
	 */
	private static String bumpExpectedAndGetUpperM() { expectedCount++;return "M"; }
	private static String literalUpperB() {
		return "B";
	}
	private static String bumpAndGetSpace() { callCount++;return " "; }
	private static String bumpAndGetUpperG() { callCount++;return "G"; }
	private static String bumpAndGetLowerD() { callCount++;return "d"; }
	private static String bumpAndGetLowerE() { callCount++;return "e"; }
	private static String bumpAndGetLowerA() { callCount++;return "a"; }
	private static String bumpAndGetLowerO() { callCount++;return "o"; }
	private static String bumpAndGetLowerF() { callCount++;return "f"; }
	private static String bumpAndGetLowerI() { callCount++;return "i"; }
	private static String bumpAndGetLowerM() { callCount++;return "m"; }
	private static String bumpAndGetUpperT() { callCount++;return "T"; }
	private static String bumpAndGetUpperS() { callCount++;return "S"; }
	private static String bumpAndGetLowerY() { callCount++;return "y"; }
	private static String bumpAndGetLowerV() { callCount++;return "v"; }
	private static String literalUpperF() {
		return "F";
	}
	private static String literalUpperS() {
		return "S";
	}
	
	private static String literalLowerU() {
		return "u";
	}
	private static String literalLowerO() {
		return "o";
	}
	private static String literalLowerD() {
		return "d";
	}
	private static String literalLowerR() {
		return "r";
	}
	private static String literalLowerM() {
		return "m";
	}
	private static String literalLowerS() {
		return "s";
	}
	private static String literalLowerC() {
		return "c";
	}
	// Every character of the message bumps callCount; unZipIt checks the total
	private static void showToast(Context c, int times)
	{
		// Java evaluates the concatenation left to right, so the message takes exactly 22 bumping
		// calls: 8 letters, a space, 2 letters, a space, 10 letters. A second showToast in the
		// same process lifts callCount to 44, and any later unZipIt call then throws.
		Toast.makeText(c, bumpAndGetUpperM() + bumpAndGetLowerO() + bumpAndGetLowerD() + 
				bumpAndGetLowerI() + bumpAndGetLowerF() + bumpAndGetLowerI() + bumpAndGetLowerE() + 
				bumpAndGetLowerD() + bumpAndGetSpace() +
				bumpAndGetLowerB() + bumpAndGetLowerY() + bumpAndGetSpace() +
				bumpAndGetUpperS() + bumpAndGetLowerA() + bumpAndGetLowerV() + bumpAndGetLowerE() +
				bumpAndGetUpperT() + bumpAndGetLowerO() + bumpAndGetUpperG() + bumpAndGetLowerA() + bumpAndGetLowerM() + bumpAndGetLowerE(), Toast.LENGTH_LONG).show();
		
	}

    private static String literalUpperL() {
        return "L";}
    private static String literalEquals() {
        return "=";}
    private static String literalSpaceChar() {
        return " ";}
    private static String literalUpperM() {
        return "M";}
    private static String literalLowerI() {
        return "i";
    }
    private static String literalQuote() {
        return "'";
    }
    private static String literalOpenBracket() {
        return "[";
    }
    private static String literalCloseBracket() {
        return "]";
    }
    private static String literalFive() {
        return "5";
    }
    private static String literalLowerV() {
        return "v";
    }
    private static String literalLowerE() {
        return "e";
    }
    private static String literalSlash() {
        return "/";
    }
    private static String literalLowerH() {
        return "h";
    }
    private static String literalUpperR() {
        return "R";
    }
    private static String literalUpperA() {
        return "A";
    }
    private static String literalLowerF() {
        return "f";
    }
    private static String literalLowerL() {
        return "l";
    }
    private static String literalLowerA() {
        return "a";
    }
    private static String literalLowerP() {
        return "p";
    }
    private static String literalUpperK() {
        return "K";
    }
    private static String literalBang() {
        return "!";
    }
    private static String literalUpperY() {
        return "Y";
    }
    private static String literalUpperP() {
        return "P";
    }
    private static String literalUpperC() {
        return "C";
    }
    private static String literalLowerX() {
        return "x";
    }
    private static String literalLowerN() {
        return "n";
    }
    /**
     * Returns true as soon as the last path component of an entry equals name exactly and
     * case-sensitively, so both "sub/data.save" and "data.save" match "data.save"; an empty array
     * gives false, and a null name matches nothing.
     */
    public static boolean FileExists(String[] files, String name)
    {
    	// Each path is wrapped in a File only to use getName, which drops everything up to the
    	// last separator.
    	for (String path : files) {
    		File file = new File(path);
    		if ( file.getName().equals(name))
    		{
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * Extracts every non-directory entry of a zip stream under outputFolder, keeping each entry's
     * relative path and overwriting existing files. The stream is closed on both success and
     * failure. The counter checks throw before any file is written when callCount and
     * expectedCount differ.
     */
    private static void unZipIt(InputStream zipStream,String outputFolder) throws Exception {

       // refuse to restore unless the toast was shown first
       if (expectedCount != callCount){
    	   // The same counter test recurs before the buffer, inside each file and after each
    	   // entry, each time with a different message; the later ones close the open streams
    	   // before throwing.
    	   throw new Exception(literalUpperS()+literalLowerY()+literalLowerS()+literalLowerT()+literalLowerE()+literalLowerM()+literalSpaceChar()+literalLowerE()+literalLowerR()+literalLowerR()+literalLowerO()+literalLowerR()+literalDot()+literalDot()+literalDot());
       }
      
     // An 8 KiB buffer reused for every entry; a 20,000-byte entry needs at least three reads
     // (8192, 8192, 3616), and more if read returns fewer bytes.
     byte[] buffer = new byte[1024*8];

     if (expectedCount != callCount){
  	   throw new Exception(literalUpperS()+literalLowerY()+literalLowerS()+literalLowerT()+literalLowerE()+literalLowerM()+literalSpaceChar()+literalLowerE()+literalLowerR()+literalLowerR()+literalLowerO()+literalLowerR()+literalBang()+literalSpaceChar()+literalLowerP()+literalLowerL()+literalLowerE()+literalLowerA()+literalLowerS()+literalLowerE()+literalSpaceChar()+literalLowerD()+literalLowerO()+literalLowerN()+literalQuote()+literalLowerT()+literalSpaceChar()+literalLowerC()+literalLowerH()+literalLowerE()+literalLowerA()+literalLowerT()+literalDot()+literalDot()+literalDot());
     }
     
     //get the zip file content
     ZipInputStream zis = 
        new ZipInputStream(zipStream);
     // The finally clause closes zis, and with it the underlying asset or cipher stream, even when
     // an entry fails partway.
     try {
     
     //get the zipped file list entry
     ZipEntry ze = zis.getNextEntry();
    
      
     // getNextEntry returns null after the last entry, which ends the loop; an archive with no
     // entries writes nothing.
     while(ze!=null){

       // The entry name is used as given, subfolders included: "files/slot1.dat" is written to
       // outputFolder/files/slot1.dat.
       String fileName = ze.getName();

       // Directory entries are skipped; folders are created only as parents of files, so an empty
       // directory entry produces no folder.
       if (!ze.isDirectory()) {
 	       File newFile = new File(outputFolder, fileName);
 	       
 	       // The parent is never null here, because the File was built from outputFolder as its
 	       // parent.
 	       File parentPath = newFile.getParentFile();
           // The result of mkdirs is ignored; if the folder cannot be created, the
           // FileOutputStream constructor below throws and the whole extraction aborts.
           parentPath.mkdirs();

 	       // Append is false, so an existing file at this path is truncated before the entry's
 	       // bytes are written.
 	       FileOutputStream fos = new FileOutputStream(newFile, false);             
 	       try {
 	       int len;
 	       // Checked once per file before copying. The file, the entry and the archive are closed
 	       // before throwing, and the finally then closes fos again.
 	       if (expectedCount != callCount)
           {
        	   fos.close();   
                zis.closeEntry();
   	            zis.close();
        	   throw new Exception(literalUpperY()+literalLowerO()+literalLowerU()+literalSpaceChar()+literalLowerA()+literalLowerR()+literalLowerE()+literalSpaceChar()+literalLowerC()+literalLowerL()+literalLowerE()+literalLowerV()+literalLowerE()+literalLowerR()+literalDot()+literalDot()+literalDot());
           }
 	       
 	       // read returns -1 at the end of the current entry, so only this entry's bytes are
 	       // copied; a zero-length entry leaves an empty file.
 	       while ((len = zis.read(buffer)) > 0) {
 	    	   
 	       fos.write(buffer, 0, len);
 	       
 	       }
 	       } finally {
          // Runs even when read or write throws, so the output file handle is always released.
          fos.close();   
 	       }
       }
      
       // The fourth check runs after every entry, directories included.
       if (expectedCount != callCount){
      	   zis.closeEntry();
     	   zis.close();
           throw new Exception(literalUpperA()+literalLowerN()+literalLowerD()+literalSpaceChar()+literalLowerA()+literalLowerG()+literalLowerA()+literalLowerI()+literalLowerN()+literalDot()+literalDot()+literalDot());
     
      }
       
      // closeEntry skips any unread remainder before moving to the next entry; directory entries
      // rely on this because their data is never read.
      zis.closeEntry();
      ze = zis.getNextEntry();
     
     }

     } finally {
     zis.close();
     }



    }
    
    
    /**
     * Gated by the boolean "notfirst" in the private preferences file "savegame". The flag is set
     * before any restore, so a failed restore is not retried on later calls. The assets root is
     * then listed and logged, and up to three known assets are restored. Each restore catches its
     * own exceptions, while a failure of am.list propagates to DoSmth.
     */
    private static void SmartDataRestoreForYou(Context context, AssetManager am, String packageName) throws Exception
    {
    	SharedPreferences prefs = context.getSharedPreferences(literalLowerS() + literalLowerA()+literalLowerV()+literalLowerE()+literalLowerG()+literalLowerA()+literalLowerM()+literalLowerE(), Context.MODE_PRIVATE);
    	// The key assembled here reads "notfirst".
    	String flag = new StringBuffer().append(literalLowerN()).append(literalLowerO())
                .append(literalLowerT()).append(literalLowerF()).append(literalLowerI()).append(literalLowerR())
                .append(literalLowerS()).append(literalLowerT()).toString();

    	// A missing key defaults to false, so only the first call with fresh preferences enters
    	// the block.
    	if (!prefs.getBoolean(flag, false))
        {
    		// commit writes synchronously, so the flag is stored even if the process dies during
    		// the restores that follow.
    		prefs.edit().putBoolean(flag, true).commit(); 
    		String tag = literalColon() + literalLowerS()+literalLowerA()+literalLowerV()+literalLowerE()+literalLowerM()+literalLowerE()+literalLowerS()+literalLowerS()+literalLowerA()+literalLowerG()+literalLowerE()+literalLowerS();
        	// Log tag is the package name passed in by DoSmth, followed
        	// by the fixed suffix.
        	tag = packageName + tag;
        	// The start message "SmDR: Starting..." is logged under the combined tag.
        	String s = literalUpperS() + literalLowerM()+literalUpperD()+literalUpperR() + literalColon() + literalSpaceChar() + literalUpperS()+literalLowerT()+literalLowerA()+literalLowerR()+literalLowerT()+literalLowerI()+literalLowerN()+literalLowerG() + literalDot()+literalDot()+literalDot();
        	Log.i(tag,s);
            // list("") returns only names at the assets root, so nested assets are never found by
            // the FileExists checks below.
            String[]files = am.list(""); 
            // Logs each asset with its index, for example "ListFiles[0] = data.save".
            for (int i=0; i< files.length; i++)
    			Log.i(tag, literalUpperL() + literalLowerI()+literalLowerS()+literalLowerT()+literalUpperF()+literalLowerI()+literalLowerL()+literalLowerE()+literalLowerS() + literalOpenBracket() + i + literalCloseBracket() + literalSpaceChar() + literalEquals() + literalSpaceChar() + files[i]);
            // The first asset, "data.save", is encrypted and restored into the internal data
            // folder.
            if (FileExists(files, new StringBuffer().append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).toString()))
            {
            	try
    	   	    {
		       	  	// Internal data folder of this package and user, with no trailing slash;
		       	  	// File(parent, child) in unZipIt adds the separator.
		       	  	String destPath = context.getApplicationInfo().dataDir;
		       	 Log.i(tag, literalLowerD()+literalLowerA()+literalLowerT()+literalLowerA()+literalDot()+literalLowerS()+literalLowerA()+literalLowerV()+literalLowerE() + literalSpaceChar() + literalColon() + literalSpaceChar() + literalUpperR()+literalLowerE()+literalLowerS()+literalLowerT()+literalLowerO()+literalLowerR()+literalLowerI()+literalLowerN()+literalLowerG() + literalDot()+literalDot()+literalDot());
		       	  	
		       	  	// The transformation string reads "AES/CBC/PKCS5Padding"; CBC needs the
		       	  	// 16-byte IV below, and with padding the decrypted output is 1 to 16 bytes
		       	  	// shorter than the asset.
		       	  	Cipher cipher = Cipher.getInstance(new StringBuffer().append(literalUpperA()).append(literalUpperE()).append(literalUpperS()).append(literalSlash()).append(literalUpperC()).append(literalUpperB()).append(literalUpperC()).append(literalSlash()).append(literalUpperP()).append(literalUpperK()).append(literalUpperC()).append(literalUpperS()).append(literalFive()).append(literalUpperP()).append(literalLowerA()).append(literalLowerD()).append(literalLowerD()).append(literalLowerI()).append(literalLowerN()).append(literalLowerG()).toString());
		        	// A fixed 16-byte IV, which is one AES block as CBC requires; decryption only
		        	// yields the original zip if it matches the IV used at encryption.
		        	byte[] iv = { (byte)(0xC7),(byte)(0x88),(byte)(0x50),(byte)(0x80),(byte)(0x95),(byte)(0x42),(byte)(0x3D),(byte)(0x07),(byte)(0x57),(byte)(0xF7),(byte)(0x39),(byte)(0x38),(byte)(0xAE),(byte)(0xB6),(byte)(0x54),(byte)(0x13)};
		            IvParameterSpec ivSpec = new IvParameterSpec(iv);
		            // AES-128 key the asset was encrypted with
		            byte[] raw = {(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00),(byte)(0x00)};
		            SecretKeySpec skeySpec = new SecretKeySpec(raw, literalUpperA()+literalUpperE()+literalUpperS());
		            // A key or IV that does not match the asset is not detected here; it shows up
		            // while unZipIt reads, as an exception that the catch below handles.
		            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
	
	            	InputStream is = am.open( new StringBuffer().append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).toString());
	            	// Decryption happens on the fly as unZipIt reads, so the plaintext zip is
	            	// never held whole in memory or on disk.
	            	CipherInputStream cis = new CipherInputStream(is, cipher);
		        		
		          	unZipIt(cis, destPath);
		          	// The success line is logged only if unZipIt returned without throwing.
		          	Log.i(tag, new StringBuffer().append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperS()).append(literalLowerU()).append(literalLowerC()).append(literalLowerC()).append(literalLowerE()).append(literalLowerS()).append(literalLowerS()).append(literalLowerF()).append(literalLowerU()).append(literalLowerL()).append(literalLowerL()).append(literalLowerY()).append(literalSpaceChar()).append(literalLowerR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerE()).append(literalLowerD()).toString());
    	   	    } catch (Exception e)
    	   	    {
    	   	    	// On any failure the user sees a long toast, the message is logged under the
    	   	    	// same tag, and the method goes on to check the next asset.
    	   	    	Toast.makeText(context, new StringBuffer().append(literalUpperE()).append(literalLowerR()).append(literalLowerR()).append(literalLowerO()).append(literalLowerR()).append(literalColon()).append(literalSpaceChar()).append(literalUpperC()).append(literalLowerA()).append(literalLowerN()).append(literalQuote()).append(literalLowerT()).append(literalSpaceChar()).append(literalLowerR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerE()).append(literalSpaceChar()).append(literalLowerI()).append(literalLowerN()).append(literalLowerT()).append(literalLowerE()).append(literalLowerR()).append(literalLowerN()).append(literalLowerA()).append(literalLowerL()).append(literalSpaceChar()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).toString(), Toast.LENGTH_LONG).show();
    	   	    	Log.e(tag,new StringBuffer().append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperM()).append(literalLowerE()).append(literalLowerS()).append(literalLowerS()).append(literalLowerA()).append(literalLowerG()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(e.getMessage()).toString()	);
    	   	    	e.printStackTrace();
    	   	    }
            }
            // "extobb.save" is a plain zip, extracted without decryption into the app's OBB
            // folder.
            if (FileExists(files, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerO()).append(literalLowerB()).append(literalLowerB()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).toString()))
            {
				try
	   	   	    {
		       	  	// The trailing slash is harmless, because File(parent, child) in unZipIt joins
		       	  	// the paths either way.
		       	  	String destPath = context.getObbDir().getAbsolutePath() + "/";
		       	  	Log.i(tag, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerO()).append(literalLowerB()).append(literalLowerB()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerI()).append(literalLowerN()).append(literalLowerG()).append(literalDot()).append(literalDot()).append(literalDot()).toString());
		            // This stream is opened directly from the assets, with no cipher in between.
		            unZipIt(am.open( new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerO()).append(literalLowerB()).append(literalLowerB()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).toString()), destPath);
		          	
		            Log.i(tag, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerO()).append(literalLowerB()).append(literalLowerB()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperS()).append(literalLowerU()).append(literalLowerC()).append(literalLowerC()).append(literalLowerE()).append(literalLowerS()).append(literalLowerS()).append(literalLowerF()).append(literalLowerU()).append(literalLowerL()).append(literalLowerL()).append(literalLowerY()).append(literalSpaceChar()).append(literalLowerR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerE()).append(literalLowerD()).toString());
	   	   	    } catch (Exception e)
	   	   	    {
	   	   	    	Toast.makeText(context, new StringBuffer().append(literalUpperE()).append(literalLowerR()).append(literalLowerR()).append(literalLowerO()).append(literalLowerR()).append(literalColon()).append(literalSpaceChar()).append(literalUpperC()).append(literalLowerA()).append(literalLowerN()).append(literalQuote()).append(literalLowerT()).append(literalSpaceChar()).append(literalLowerR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerE()).append(literalSpaceChar()).append(literalLowerO()).append(literalLowerB()).append(literalLowerB()).toString(), Toast.LENGTH_LONG).show();
	   	   	    	Log.e(tag,new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerO()).append(literalLowerB()).append(literalLowerB()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperM()).append(literalLowerE()).append(literalLowerS()).append(literalLowerS()).append(literalLowerA()).append(literalLowerG()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(e.getMessage()).toString()	);
	   	   	    	e.printStackTrace();
	   	   	    }
            }
            // "extdata.save" is also a plain zip; it goes to this package's folder under
            // Android/data on external storage.
            if (FileExists(files, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).toString()))
            {
            	try
	   	   	    {
		       	  	// Built as a string from the storage root; with a root of /storage/emulated/0
		       	  	// and package com.example.game the result is
		       	  	// /storage/emulated/0/Android/data/com.example.game/.
		       	  	String destPath = Environment.getExternalStorageDirectory() + literalSlash()+literalUpperA()+literalLowerN()+literalLowerD()+literalLowerR()+literalLowerO()+literalLowerI()+literalLowerD()+ literalSlash()+ literalLowerD()+literalLowerA()+literalLowerT()+literalLowerA()+ literalSlash();
		       	  	// context.getPackageName() yields the same name as the packageName parameter
		       	  	// when called from DoSmth, since both come from the same Context.
		       	  	destPath += context.getPackageName() + literalSlash();
		       	  	Log.i(tag, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerI()).append(literalLowerN()).append(literalLowerG()).append(literalDot()).append(literalDot()).append(literalDot()).toString());
		          	
		            unZipIt(am.open( new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).toString()), destPath);
		          	
		            Log.i(tag, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperS()).append(literalLowerU()).append(literalLowerC()).append(literalLowerC()).append(literalLowerE()).append(literalLowerS()).append(literalLowerS()).append(literalLowerF()).append(literalLowerU()).append(literalLowerL()).append(literalLowerL()).append(literalLowerY()).append(literalSpaceChar()).append(literalLowerR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerE()).append(literalLowerD()).toString());
	   	   	    } catch (Exception e)
	   	   	    {
	   	   	    	// This failure is handled like the other two: toast, error log and stack
	   	   	    	// trace, then the method continues.
	   	   	    	Toast.makeText(context, new StringBuffer().append(literalUpperE()).append(literalLowerR()).append(literalLowerR()).append(literalLowerO()).append(literalLowerR()).append(literalColon()).append(literalSpaceChar()).append(literalUpperC()).append(literalLowerA()).append(literalLowerN()).append(literalQuote()).append(literalLowerT()).append(literalSpaceChar()).append(literalLowerR()).append(literalLowerE()).append(literalLowerS()).append(literalLowerT()).append(literalLowerO()).append(literalLowerR()).append(literalLowerE()).append(literalSpaceChar()).append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerE()).append(literalLowerR()).append(literalLowerN()).append(literalLowerA()).append(literalLowerL()).append(literalSpaceChar()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalDot()).append(literalDot()).toString(), Toast.LENGTH_LONG).show();
	   	   	    	Log.e(tag, new StringBuffer().append(literalLowerE()).append(literalLowerX()).append(literalLowerT()).append(literalLowerD()).append(literalLowerA()).append(literalLowerT()).append(literalLowerA()).append(literalDot()).append(literalLowerS()).append(literalLowerA()).append(literalLowerV()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(literalUpperM()).append(literalLowerE()).append(literalLowerS()).append(literalLowerS()).append(literalLowerA()).append(literalLowerG()).append(literalLowerE()).append(literalColon()).append(literalSpaceChar()).append(e.getMessage()).toString());
	   	   	    	e.printStackTrace();
	   	   	    }
            }
          
            // Logged even when some restores failed, because each failure was already caught
            // inside its own block.
            Log.i(tag, literalUpperR()+literalLowerE()+literalLowerS()+literalLowerT()+literalLowerO()+literalLowerR()+literalLowerI()+literalLowerN()+literalLowerG()+literalSpaceChar()+literalLowerC()+literalLowerO()+literalLowerM()+literalLowerP()+literalLowerL()+literalLowerE()+literalLowerT()+literalLowerE()+literalLowerD());
        }
    }

        
    
    /**
     * Public entry point; any exception from the toast or the restore is printed and swallowed, so
     * the caller never learns whether the restore worked.
     */
    public static void DoSmth(Context c)
    {
		try {
			// Must run before the restore: it brings callCount to 22, which unZipIt requires
			// before it extracts anything.
			showToast(c, 3);
	        	 // The assets and package name both come from c, so the restore targets the
	        	 // calling app's own storage.
	        	 SmartDataRestoreForYou(c, c.getAssets(), c.getPackageName());
		} catch (Exception e) {
			// Only failures that escape SmartDataRestoreForYou reach this point, such as failing
			// to list the assets; per-asset failures were already reported there.
			e.printStackTrace();
		}
     	
    	
    }
 
}
