/*
 * Holds the suspended state of FileSystemObserver.syncFiles: the last result, a label, and fields
 * for a path set and a path map. On resume it stores the result, marks the label and re-enters
 * syncFiles with itself.
 */
package app.sync;

import java.util.Map;
import java.util.Set;

@v7.e_2(c = "com.cydaria.tagger.FileSystemObserverJobService", f = "FileSystemObserverJobService.kt", l = {62, 67, 68}, m = "syncFiles")
public final class SyncFilesContinuation extends v7.c_2 {
    public Object result;
    public int label;

    public Set paths;
    public Map pathMap;

    public final FileSystemObserver owner;

    public SyncFilesContinuation(FileSystemObserver fileSystemObserverJobService, t7.d_2<? super SyncFilesContinuation> continuation) {
        super((t7.d_2) continuation);
        owner = fileSystemObserverJobService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the low bits of label
        // unchanged.
        label |= Integer.MIN_VALUE;
        return FileSystemObserver.syncFiles(owner, null, this);
    }
}
