package rto.aleznder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The question bank, bundled in the assets as a SQLite database. Each screen copies it to the
 * app's database file, opens the copy and reads one question by its key.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "questions.db";

	private final Context context;
	private SQLiteDatabase db;

	// The screens create one before onCreate, so the context is only kept here.
	public SqlLiteDbHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	public void CopyDataBaseFromAsset() throws IOException {
		File file = context.getDatabasePath(DATABASE_NAME);
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DATABASE_NAME);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public void openDataBase() {
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public qus_all getQuestion(String key) {
		Cursor cursor = db.rawQuery(
				"SELECT qus_list, option1, option2, option3, ans FROM questions WHERE id = ?",
				new String[] { key });
		try {
			qus_all question = new qus_all();
			if (cursor.moveToFirst()) {
				question.qus_list = cursor.getString(0);
				question.option1 = cursor.getString(1);
				question.option2 = cursor.getString(2);
				question.option3 = cursor.getString(3);
				question.ans = cursor.getString(4);
			}
			return question;
		} finally {
			cursor.close();
		}
	}

	@Override
	public synchronized void close() {
		db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The database comes ready-made from the assets.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
