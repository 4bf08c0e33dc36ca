/*
 * Models one row of the COMPANY_TYPE table, laid out like CalendarEntityStage. The static methods
 * build the CREATE and DROP statements from the column constants, and the public fields hold ID,
 * name, color and note.
 */
package com.zalrira.optimizedcalendarlite.DBClasses;

import android.util.Log;

public class CompanyType {

        //Table Name
        public static final String TABLE_NAME = "COMPANY_TYPE";

        //Columns
        public static final String COLUMN_ID = "COMPANY_TYPE_ID";
        public static final String COLUMN_NAME = "COMPANY_TYPE_NAME";
        public static final String COLUMN_COLOR = "COMPANY_TYPE_COLOR";
        public static final String COLUMN_NOTE = "COMPANY_TYPE_NOTE";

        //Table Creation Syntax
        public static String getTableSQLCreateSyntax()
        {
            // Plain CREATE TABLE fails if the table already exists, while the drop statement uses
            // IF EXISTS and succeeds either way. ID is AUTOINCREMENT, so SQLite assigns it when
            // the insert leaves it out.
            String SS = "CREATE TABLE " + TABLE_NAME +
                    "(" + COLUMN_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_NAME + " " + "TEXT," +
                    COLUMN_COLOR + " " + "INTEGER," +
                    COLUMN_NOTE + " " + "TEXT " +
                    ")";
            Log.d("SQL",SS);
            return SS;
        };

        //Table Drop Table Syntax
        public static String getTableSQLDropSyntax()
        {
            return "DROP TABLE IF EXISTS " + TABLE_NAME;
        }

        public long ID;
        public String Name;
        public int Color;
        public String Note;

        public CompanyType(long ID,String Name,int Color){
            this.ID = ID;
            this.Name = Name;
            this.Color = Color;
        }

        /**
         * Without an ID argument the field stays 0 and Note stays null until they are set.
         */
        public CompanyType(String Name,int Color){
            this.Name = Name;
            this.Color = Color;
        }

        public CompanyType(long ID,String Name,int Color,String Note){
            this.ID = ID;
            this.Name = Name;
            this.Color = Color;
            this.Note = Note;
        }

        public CompanyType(String Name,int Color,String Note){
            this.Name = Name;
            this.Color = Color;
            this.Note = Note;
        }

}
