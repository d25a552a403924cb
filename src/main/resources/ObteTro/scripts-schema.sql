-- The table database:// scripts are read from (PathResolver.readDatabaseScript): the script text by name.
CREATE TABLE IF NOT EXISTS scripts (
    name VARCHAR(400) PRIMARY KEY,
    content TEXT NOT NULL
);
