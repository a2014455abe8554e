/*
 * Shared constants: the database name, table name, version number and column keys for a messages
 * store, then a set of Arabic text values under category names.
 */
package gardarex.eg.models;

public class AndroidConstants {
	 //DateBase_Strings
	public static final String DATABASE_NAME = "messages_db";
	public static final String DATABASE_TABLE = "messagesTable";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Named "_id", the key column name that Android cursor adapters expect.
	 */
	public static final String KEY_ID = "_id";
	public static final String MESSAGE_TEXT = "message";
	public static final String MESSAGE_DATE = "message_date";
	
	//Categories_Strings
	public static final String HOME = "الرئيسية";
	public static final String ARABIC_PRESS = "صحافة عربية";
	public static final String Arab_NEWS = "عرب";
	public static final String WORLD_PRESS ="صحافة عالمية";
	public static final String World_NEWS = "عالم";
	public static final String Sciences="علوم وتكنولوجيا";
	public static final String REPORTS ="تقارير ومتابعات";
	public static final String SPORT ="رياضة";
	public static final String INDUSTRY="اقتصاد";
	public static final String Masr_NEWS="مصر";
	public static final String CULTURE_ART ="ثقافة وفنون";
	public static final String VARIETIES ="منوعات";
	public static final String MYLADY ="سيدتى";
}
