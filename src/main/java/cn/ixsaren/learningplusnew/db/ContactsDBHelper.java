/*
 * Defines the app's local SQLite database file, version and table schemas as SQL strings, and
 * plugs them into SQLiteOpenHelper's lifecycle. Android calls onCreate on first open, which runs
 * every CREATE statement, and onUpgrade when the stored version is below dbVersion, which drops
 * three tables, resets a SharedPreferences flag and reruns onCreate. getInstance builds a new
 * helper per call, and getReadable/getWritable open the database while holding a read or write
 * lock. checkColumnExist is a static probe that any caller can run against an open database.
 */
package cn.ixsaren.learningplusnew.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 应用本地SQLite数据库的建表与升级
 */
public class ContactsDBHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this against the version stored in the database file, so raising
	 * it (for example from 13 to 14) makes the next open run onUpgrade on existing installs.
	 */
	public static final int dbVersion = 13;
	/**
	 * Database file name handed to SQLiteOpenHelper by getInstance; changing it opens a separate,
	 * empty database.
	 */
	static String fileName = "learning_plus_app.db3";// 学习+数据库

	/**
	 * 用户表显示，包含：用户ID，邮箱，登陆session，及用户头像url
	 */
	static String T_Users = "CREATE TABLE IF NOT EXISTS T_Users (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "EmpId TEXT, UserName TEXT, UserId TEXT, AvatarUrl TEXT, Rank TEXT, SessionId TEXT, State INTEGER NOT NULL, IsActive INTEGER, CreateTime INTEGER, UpdateTime INTEGER, LoginEmail TEXT,FullName TEXT,Mobile TEXT,Sex TEXT)";

	static String T_ErrorLog = "CREATE TABLE IF NOT EXISTS "
			+ "T_ErrorLog(CTId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ErrorMessage TEXT, ErrTime TEXT, ExceptionType TEXT, EmpId TEXT) ";

	/**
	 * 版本号管理
	 */
	static String T_AppVersion = "CREATE TABLE IF NOT EXISTS "
			+ "T_AppVersion (VId INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "VersionType INTEGER, VersionCode TEXT, VersionUpdateTime TEXT)";

	/**
	 * 首页菜单
	 */
	public static String T_HomeMenu = "CREATE TABLE IF NOT EXISTS T_HomeMenu(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "title TEXT,picUrl TEXT,targetKey TEXT,webUrl TEXT,icon INTEGER,position INTEGER,userId TEXT,fn_key TEXT)";

	/**
	 * 已缓存课程
	 */
	static String T_CacheCourse = "CREATE TABLE IF NOT EXISTS T_CacheCourse(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "hourId TEXT,typeId TEXT,videoName TEXT,downloadUrl TEXT,savePath TEXT,"
			+ "isDownComplete INTEGER,totalSize INTEGER,downloadSize INTEGER,downloadState INTEGER,courseName TEXT,"
			+ "coursePic TEXT,courseType TEXT,cId TEXT,roomId TEXT,classId TEXT,objectId TEXT,ua_status TEXT,userId TEXT,cw_id TEXT,fl_on TEXT)";

	/**
	 * 点播播放课时记录
	 */
	static String T_CourseHourStatus = "CREATE TABLE IF NOT EXISTS T_CourseHourStatus(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "hourId TEXT,typeId TEXT,objectId TEXT,lastTime TEXT,ua_status TEXT,userId TEXT,cw_id TEXT)";
	/**
	 * 离线学习记录
	 */
	static String T_OfflineStudyStatus = "CREATE TABLE IF NOT EXISTS T_OfflineStudyStatus(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "hourId TEXT,typeId TEXT,videoName TEXT,courseName TEXT,objectId TEXT,ua_status TEXT,userId TEXT,"
			+ "lastTime TEXT,time TEXT,go_num INTEGER,isUpdata INTEGER,c_id TEXT,cw_id TEXT)";

	/**
	 * 欢迎页渲染内容
	 */
	static String T_WelcomeImgInfo = "CREATE TABLE IF NOT EXISTS T_WelcomeImgInfo(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "imgUrl TEXT,targetUrl TEXT,stay INTEGER,savePath TEXT)";

	/**
	 * 视频播放练习题时间点
	 */
	static String T_CourseVideoExamPoints = "CREATE TABLE IF NOT EXISTS T_CourseVideoExamPoints(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type_id TEXT,c_id TEXT,lh_id INTEGER,point_id INTEGER,point_time INTEGER,point_type TEXT,point_description TEXT,que_count INTEGER)";
	/**
	 * 视频播放练习题题目内容
	 */
	static String T_CourseVideoExamQuestions = "CREATE TABLE IF NOT EXISTS T_CourseVideoExamQuestions(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "point_id INTEGER,que_id INTEGER,que_text TEXT,que_def INTEGER,que_type TEXT,is_opt_score TEXT,is_que_score TEXT,is_set_other TEXT,score INTEGER,correct_text TEXT)";
	/**
	 * 视频播放练习题题目内容--选项内容
	 */
	static String T_CourseVideoExamOptions = "CREATE TABLE IF NOT EXISTS T_CourseVideoExamOptions(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "option_id INTEGER,que_id INTEGER,is_correct TEXT,is_other TEXT,opt_text TEXT,order_sort INTEGER,score INTEGER)";

	// 单课状态存储表
	static String T_CourseStatus = "CREATE TABLE IF NOT EXISTS T_CourseStatus(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "objectId TEXT,condition TEXT,userId TEXT)";

	/**
	 * 附件表
	 */
	static String T_Attach = "CREATE TABLE IF NOT EXISTS T_Attach (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "attachId INTEGER, fileName TEXT,filePath TEXT,format TEXT,size INTEGER,subType TEXT,"
			+ "userId TEXT,status TEXT,objId INTEGER,objType TEXT,progress INTEGER)";

	/**
	 * Each DROP uses IF EXISTS, so running it against a database that lacks the table succeeds
	 * instead of throwing.
	 */
	static String Drop_T_Users = "DROP TABLE IF EXISTS T_Users";

	static String Drop_T_ErrorLog = "DROP TABLE IF EXISTS T_ErrorLog";

	static String Drop_T_AppVersion = "DROP TABLE IF EXISTS T_AppVersion";

	static String Drop_T_CacheCourse = "DROP TABLE IF EXISTS T_CacheCourse";

	static String Drop_T_HomeMenu = "DROP TABLE IF EXISTS T_HomeMenu";

	static String Drop_T_CourseHourStatus = "DROP TABLE IF EXISTS T_CourseHourStatus";

	static String Drop_T_OfflineStudyStatus = "DROP TABLE IF EXISTS T_OfflineStudyStatus";

	static String Drop_T_WelcomeImgInfo = "DROP TABLE IF EXISTS T_WelcomeImgInfo";

	static String Drop_T_CourseVideoExamPoints = "DROP TABLE IF EXISTS T_CourseVideoExamPoints";

	static String Drop_T_CourseVideoExamQuestions = "DROP TABLE IF EXISTS T_CourseVideoExamQuestions";

	static String Drop_T_CourseVideoExamOptions = "DROP TABLE IF EXISTS T_CourseVideoExamOptions";

	static String Drop_T_CourseStatus = "DROP TABLE IF EXISTS T_CourseStatus";

	static String Drop_T_Attach = "DROP TABLE IF EXISTS T_Attach";

	// 读写锁，保证数据库操作的线程安全
	private ReadWriteLock lock = new ReentrantReadWriteLock(true);
	/**
	 * Both locks come from one fair ReentrantReadWriteLock, so readers may hold it together while
	 * a writer excludes everyone, and waiting threads are served roughly in arrival order.
	 */
	private Lock readLock = lock.readLock();
	private Lock writeLock = lock.writeLock();

	public ContactsDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The superclass only records these arguments; the file is created or upgraded on the
		// first getReadableDatabase/getWritableDatabase call.
		super(context, name, factory, version);
	}

	/* 第一次创建时调用 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement is CREATE TABLE IF NOT EXISTS, so this method can also run on an already
		// populated database (as onUpgrade does) and only adds tables that are absent.
		db.execSQL(T_Users);
		db.execSQL(T_ErrorLog);
		db.execSQL(T_AppVersion);
		db.execSQL(T_CacheCourse);
		db.execSQL(T_HomeMenu);
		db.execSQL(T_CourseHourStatus);
		db.execSQL(T_OfflineStudyStatus);
		db.execSQL(T_WelcomeImgInfo);
		db.execSQL(T_CourseVideoExamPoints);
		db.execSQL(T_CourseVideoExamQuestions);
		db.execSQL(T_CourseVideoExamOptions);
		db.execSQL(T_CourseStatus);
		db.execSQL(T_Attach);

	}

	/* db升级时调用 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only these three tables are dropped, so their data is lost on upgrade; all other tables
		// keep their rows and schema, because the onCreate call below skips tables that already
		// exist.
		db.execSQL(Drop_T_ErrorLog);
		db.execSQL(Drop_T_AppVersion);
		db.execSQL(Drop_T_HomeMenu);

		// Setting the stored home-menu version to -1 marks the cached menu as stale, matching the
		// T_HomeMenu table that was just dropped and recreated empty.
		SharedPrefUtils.writeIntToSP(MyApplication.context,
				"train_home_fn_version", -1); // 将首页菜单版本号置为-1
		onCreate(db); // 创建新版本的db
	}

	/**
	 * Each call returns a new helper with its own locks and connection, so callers are expected to
	 * close it when done, as UpdateDBUtil does.
	 */
	public static ContactsDBHelper getInstance(Context context) {
		return new ContactsDBHelper(context, fileName, null, dbVersion);
	}

	/** 获取一个在读锁下打开的可读数据库 */
	public SQLiteDatabase getReadable() {
		try {
			// The lock is released in finally as soon as the database object is returned, so it
			// guards only the open call, not the caller's later queries.
			readLock.lock();
			return getReadableDatabase();
		} finally {
			readLock.unlock();
		}
	}

	/** 获取一个在写锁下打开的可写数据库 */
	public SQLiteDatabase getWritable() {
		try {
			// The write lock waits for all current readers to release before opening, and blocks
			// new readers until it is released.
			writeLock.lock();
			return getWritableDatabase();
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * 检查数据表中是否包含某个字段
	 * 
	 * @param db
	 *            数据库实例
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            字段名
	 * @return true means field is exist,otherwise not exist
	 */
	public static boolean checkColumnExist(SQLiteDatabase db,
			String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows, but the cursor still carries the table's column names,
			// which is all getColumnIndex needs.
			cursor = db.rawQuery(
					"SELECT * FROM " + tableName + " LIMIT 0", null);
			// getColumnIndex returns -1 when the name is absent, so a table with columns (a, b)
			// gives true for "b" and false for "c".
			result = (cursor != null && cursor
					.getColumnIndex(columnName) != -1);
		} catch (Exception e) {
			// A missing table makes rawQuery throw; the error is only logged and result stays
			// false.
			LogerUtil.e("ContactsDBHelper", "checkColumnExists1..."+e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
