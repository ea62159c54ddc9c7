-- menu: the older menu database (MenuStorage); the start only counts its rows. Schema of MenuStorage.java:36-39.
PRAGMA user_version = 3;

CREATE TABLE `menu` (id STRING PRIMARY KEY,type STRING, content_de TEXT, content_en TEXT, content_fr TEXT,content_es TEXT);
CREATE TABLE `items` (id STRING PRIMARY KEY,parent_id STRING,name_de STRING,name_en STRING,name_fr STRING,name_es STRING,style STRING,position STRING,type STRING,target STRING,function STRING);
CREATE TABLE `updatemenu` (id STRING PRIMARY KEY,type STRING, content_de TEXT, content_en TEXT, content_fr TEXT, content_es TEXT);
CREATE TABLE `updateitems` (position STRING,id STRING PRIMARY KEY,parent_id STRING,name_de STRING,name_en STRING,name_fr STRING,name_es STRING,style STRING,type STRING,target STRING,function STRING);
