/*
 * Applies a prepared batch of ContentProviderOperations to the contacts provider, off the calling
 * thread. Every exception is printed and swallowed, so nothing is reported back. The list is
 * consumed in all cases: the finally block clears it and drops the reference.
 */
package com.lanvevan.thread;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class InsertContractThread extends Thread{
    private ContentResolver resolver;

    private ArrayList<ContentProviderOperation> ops;

    public InsertContractThread(ContentResolver _resolver,ArrayList<ContentProviderOperation> _ops){
        this.resolver = _resolver;
        this.ops = _ops;

    }
    @Override
    public void run() {
        try {

            // applyBatch runs the operations in list order against the contacts authority as one
            // batch.
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY,ops);

            for(ContentProviderResult result:results){
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The constructor keeps the caller's own ArrayList, not a copy, so clearing it here
            // also empties the list the caller still holds.
            if(ops != null){
                ops.clear();
            }
            ops = null;
        }
        super.run();
    }


}
