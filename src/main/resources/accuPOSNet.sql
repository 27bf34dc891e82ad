CREATE TABLE companies (companyId TEXT(20), companyName TEXT(100), companyPassword TEXT(50));
CREATE TABLE stations (companyId TEXT(20), stationId TEXT(20), ipAddress TEXT(50), port INTEGER, logIn DATETIME, lastUsed DATETIME);
