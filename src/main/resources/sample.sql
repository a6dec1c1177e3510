-- The sample database (H2, in memory), made when the application starts (web.xml, DbStarter).
-- The pool "sample" of pools.properties connects as TUF, whose tables are in the schema TUF; TUF
-- is an administrator, as H2 wants for the commit of a prepared (XA) transaction.
CREATE USER TUF PASSWORD 'tuf' ADMIN;
CREATE SCHEMA TUF AUTHORIZATION TUF;
CREATE TABLE TUF.EMPLOYEE (
    ID INTEGER NOT NULL PRIMARY KEY,
    NAME VARCHAR(40) NOT NULL,
    DEPARTMENT VARCHAR(20),
    SALARY DECIMAL(10, 2),
    HIRED DATE,
    ACTIVE CHAR(1) DEFAULT 'Y' NOT NULL
);
INSERT INTO TUF.EMPLOYEE VALUES (1, 'Ada Lovelace', 'Engineering', 5200.00, DATE '2019-03-01', 'Y');
INSERT INTO TUF.EMPLOYEE VALUES (2, 'Charles Babbage', 'Engineering', 4800.00, DATE '2018-07-15', 'N');
INSERT INTO TUF.EMPLOYEE VALUES (3, 'Grace Hopper', 'Research', 6100.00, DATE '2020-01-10', 'Y');
-- The one-row table that DB2's probe query (JDBCVerifyServlet) reads; H2 itself serves DUAL.
CREATE SCHEMA SYSIBM;
CREATE TABLE SYSIBM.SYSDUMMY1 (IBMREQD CHAR(1));
INSERT INTO SYSIBM.SYSDUMMY1 VALUES ('Y');
