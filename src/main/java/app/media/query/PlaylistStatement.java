/*
 * Supplies SQL text to Room's SharedSQLiteStatement, which compiles the text from createQuery and
 * reuses it across calls; statementId picks the text. In the update forms the new value binds to
 * parameter 1 and the id to parameter 2.
 */
package app.media.query;

import com.cydaria.database.room.AppDatabase;

import androidx.room.SharedSQLiteStatement;

public final class PlaylistStatement extends SharedSQLiteStatement {
    public final int statementId;

    public PlaylistStatement(AppDatabase database, int statementId) {
    	super(database);
		this.statementId = statementId;
    }

    @Override
    public final String createQuery() {
    	switch (statementId){
    		case 0:
    			return "update playlist set modified_date = ? where id = ?";
    		case 1:
    			return "update playlist set track_count = ? where id = ?";
    		case 2:
    			return "update playlist set added_count = ? where id = ?";
    		case 3:
    			return "delete from playlist where id = ?";
    		case 4:
    			return "update playlist set description = ? where id = ?";
    		case 5:
    			return "update playlist set user_filter = ? where id = ?";
    		// Any id outside 0 to 5 lands here, so an unexpected id deletes all CURRENT_QUEUE rows
    		// instead of failing.
    		default:
    			return "DELETE FROM playlist WHERE type ='CURRENT_QUEUE'";
    	}

    }
}
