/*
 * Keeps a local SQLite store with a details table for a user's phone, email and name, and an
 * orders_table of per-subcategory order lines. Any schema version change drops the tables and
 * recreates them, losing stored rows. Write methods open a writable database, change it and close
 * it. The three getters scan every details row and return the value from the last row visited, or
 * an empty string when the table is empty.
 */
package com.smart.wash.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper  {

    public static final String DATABASE_NAME = "MyDBName.db";

    public DBHelper(Context context) {
        // Version 3 is compared with the version stored on disk, and raising it runs onUpgrade on
        // existing databases.
        super(context, DATABASE_NAME , null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this method again after its drops; phone rejects null
        // while email and name may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS details " +
                "(sno INTEGER PRIMARY KEY AUTOINCREMENT," +
                "phone TEXT NOT NULL," +
                "email TEXT," +
                "name TEXT)");

        // Price and quantity are integer columns, so fractional amounts cannot be kept here.
        db.execSQL("CREATE TABLE IF NOT EXISTS orders_table " +
                "(sno INTEGER PRIMARY KEY AUTOINCREMENT," +
                "prime_id TEXT NOT NULL," +
                "sub_cat_id TEXT NOT NULL," +
                "sub_cat_name TEXT NOT NULL," +
                "user_id TEXT NOT NULL," +
                "total_price INTEGER NOT NULL," +
                "total_quantity INTEGER NOT NULL)");
  Log.v("db","Created DB");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table if existing
        db.execSQL("DROP TABLE IF EXISTS details");
        db.execSQL("DROP TABLE IF EXISTS orders_table");
        // onCreate never creates checkout_status, so this drop only matters for a database that
        // already holds that table.
        db.execSQL("DROP TABLE IF EXISTS checkout_status");

        //Create table again
        onCreate( db );
    }

    /**
     * Each call adds a new row without replacing earlier ones, so two calls leave two rows. A null
     * phone breaks the NOT NULL rule, insert then returns -1 rather than throwing, and no row is
     * added.
     */
    public void insertDetails(String phoneString, String emailString, String nameString) {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("phone", phoneString);
        values.put("email", emailString);
        values.put("name", nameString);
        // Insert the new row
        db.insert("details", null, values);

        System.out.println(phoneString+","+emailString+","+nameString );
        db.close();
    }
/**
 * Rewrites name and email on every row whose phone equals phnum; if none match, nothing changes
 * and no row is added.
 */
public  void update_username(String username,String user_email,String phnum){

    SQLiteDatabase db = getWritableDatabase();
   db.execSQL("UPDATE details SET name=?,email=? WHERE phone=?", new Object[]{username, user_email, phnum});

    System.out.println(username+","+user_email+","+phnum );

    db.close();
}



    /**
     * Appends one order line; sub_id may repeat across rows, and deleteQuery_item removes all rows
     * sharing it.
     */
    public void insert_orders_Details(String primary_id, String sub_id, String sub_name, String user_id,int total_price,int total_quantity) {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("prime_id",primary_id);
        values.put("sub_cat_id", sub_id);
        values.put("sub_cat_name", sub_name);
        values.put("user_id", user_id);
        values.put("total_quantity",total_quantity);
        values.put("total_price", total_price);
        // Insert the new row
        db.insert("orders_table", null, values);
        System.out.println(primary_id+","+sub_id+","+user_id+","+total_price);
        db.close();
    }

    // Returns the email of the last stored row, or an empty string
    public String getemail() {

        String email="";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cr=db.rawQuery("SELECT * FROM details" , null);
        // Each row overwrites email, so with rows A then B visited the result is B's email; a null
        // email column yields null, not the empty default.
        if(cr.moveToFirst()){
            do {

                email=cr.getString(cr.getColumnIndex("email"));

               
            }
            while(cr.moveToNext());
        }
        // Only the cursor is closed; the database handle stays open, unlike in the write methods.
        cr.close();

        return email;

    }
    /**
     * Same scan as getemail over the name column.
     */
    public String getname() {

        String name="";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cr=db.rawQuery("SELECT * FROM details" , null);
        if(cr.moveToFirst()){
            do {

                name=cr.getString(cr.getColumnIndex("name"));

            }
            while(cr.moveToNext());
        }
        cr.close();

        return name;

    }
    /**
     * Same scan over phone, which is NOT NULL, so a non-empty table never yields null here.
     */
    public String getphone() {

        String phone="";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cr=db.rawQuery("SELECT * FROM details" , null);
        if(cr.moveToFirst()){
            do {

               phone=cr.getString(cr.getColumnIndex("phone"));

            }
            while(cr.moveToNext());
        }
        cr.close();

        return phone;

    }

    /**
     * After this, row_count returns 0 and the getters return empty strings.
     */
    public void deleteQuery() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM details");
        db.close();
    }

    public void deleteQuery_table() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM orders_table");
        db.close();
    }
    /**
     * The value is matched against user_id, so it must equal what was stored as user_id on insert.
     */
    public void deleteQuery_particular_user(String phone) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM orders_table where user_id=?", new Object[]{phone});
        db.close();
    }

    public void deleteQuery_item(String sub_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM orders_table where sub_cat_id=?", new Object[]{sub_id});
        db.close();
    }
    public int row_count(){



        // COUNT(*) comes back as a long and is cast to int.
        int numRows =(int) DatabaseUtils.longForQuery(getWritableDatabase(),"SELECT COUNT(*) FROM details",null);

        return numRows;
    }
}
