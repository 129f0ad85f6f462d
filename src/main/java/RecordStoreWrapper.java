import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each instance opens the named store, creating it when absent; a failed open leaves store null
 * and later calls throw.
 */
public class RecordStoreWrapper
{
    /**
     * Wraps a record store whose last record holds a string value.
     */

    private RecordStore store = null;

    public RecordStoreWrapper(String storeName)
    {
       try
      {
         store = RecordStore.openRecordStore(storeName, true);
      }
      catch(RecordStoreException ex)
      {
         System.out.println("[RMS] " + ex);
         ex.printStackTrace();
      }
   }

   public void closeStore()
   {
      try
      {
         store.closeRecordStore();
      }
      catch(RecordStoreException ex)
      {
         System.out.println("[RMS] " + ex);
         ex.printStackTrace();
      }

   }

   // we add our string value in to the record
   public void addString(String str)
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      try
      {
         dos.writeUTF(str);
      }
      catch(IOException e)
      {
         System.out.println(e);
         e.printStackTrace();
      }
      byte[] strBytes = baos.toByteArray();


      try
      {
         store.addRecord(strBytes, 0, strBytes.length);
      }
      catch(RecordStoreException ex)
      {
         System.out.println(ex);
         ex.printStackTrace();
      }

   }// add string in a record store

   /**
    * Read the last String value added to the record store
    * It's our convention that we always keep the relevant information in
    * the last record.
    */
   public String readLastString()
   {
      byte b[] = null;

      try
      {
         // Record IDs start at 1 and are never reused, so next ID minus one is the newest record;
         // if that record was deleted, getRecord throws.
         int recId = store.getNextRecordID() - 1;
         b = store.getRecord(recId);

      }
      catch(RecordStoreException ex)
      {
         System.out.println(ex);
         ex.printStackTrace();
      }
      // If reading failed b is still null and this constructor throws.
      ByteArrayInputStream bais = new ByteArrayInputStream(b);
      DataInputStream dais = new DataInputStream(bais);

      // An empty string is returned when decoding fails.
      String data = "";
      try
      {
         data = dais.readUTF();
      }
      catch(Exception e)
      {
         System.out.println(e);
         e.printStackTrace();
      }
      return data;
   }
   //Replace the last string value added to the record store.

   public void replaceLastString(String str)
   {
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      try
      {
         dos.writeUTF(str);
      }
      catch(IOException e)
      {
         System.out.println(e);
         e.printStackTrace();
      }
      byte[] strBytes = baos.toByteArray();


      try
      {
         int recId = store.getNextRecordID() - 1;
         store.setRecord(recId, strBytes, 0, strBytes.length);
      }
      catch(RecordStoreException ex)
      {
         System.out.println(ex);
         ex.printStackTrace();
      }
      
   }// Replace last String in the record store

   /**
    * Returns 0 when the store is unavailable, letting callers decide to add rather than replace.
    */
   public int getRecordCount()
   {
       int count = 0;

       try
       {
           count = store.getNumRecords();
       }
       catch (Exception ex){}

       return count;
   }// get record count
}
