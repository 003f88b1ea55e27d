-- Schema and seed of the end-of-day batch; run on each connection (hibernate.cfg.xml's URL).
-- The seed only adds the rows that are missing, so rows changed by the user stay as they are.

CREATE TABLE IF NOT EXISTS tfechascontables (
    cpersona_compania INTEGER NOT NULL,
    csucursal INTEGER NOT NULL,
    fcontable DATE NOT NULL,
    PRIMARY KEY (cpersona_compania, csucursal)
);

CREATE TABLE IF NOT EXISTS ttransacciones (
    csubsistema VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    descripcion VARCHAR(100),
    PRIMARY KEY (csubsistema, ctransaccion)
);

CREATE TABLE IF NOT EXISTS tprocesosbatch (
    cpersona_compania INTEGER NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    csubsistema_transaccion VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    versiontransaccion VARCHAR(2) NOT NULL,
    sproceso INTEGER NOT NULL,
    fhasta TIMESTAMP NOT NULL,
    comando VARCHAR(200) NOT NULL,
    habilitado VARCHAR(1) NOT NULL,
    PRIMARY KEY (cpersona_compania, csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion, sproceso, fhasta)
);

CREATE TABLE IF NOT EXISTS tcontrolprocesosbatch (
    cpersona_compania INTEGER NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    versiontransaccion VARCHAR(2) NOT NULL,
    fcontable DATE NOT NULL,
    frealinicioproceso TIMESTAMP,
    frealfinalizaproceso TIMESTAMP,
    fcontableanterior DATE,
    fcontableproxima DATE,
    PRIMARY KEY (cpersona_compania, csubsistema, ctransaccion, versiontransaccion, fcontable)
);

CREATE TABLE IF NOT EXISTS tlogprocesosbatch (
    cpersona_compania INTEGER NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    fcontable DATE NOT NULL,
    frealinicioproceso TIMESTAMP NOT NULL,
    csubsistema_transaccion VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    versiontransaccion VARCHAR(2) NOT NULL,
    fcontableanterior DATE,
    fcontableproxima DATE,
    cuentasaprocesar INTEGER,
    cuentasprocesadas INTEGER,
    cuentasprocesadascorrectamente INTEGER,
    cuentasprocesadasconerror INTEGER,
    frealfinalizaproceso TIMESTAMP,
    logerror VARCHAR(4000),
    PRIMARY KEY (cpersona_compania, csubsistema, fcontable, frealinicioproceso, csubsistema_transaccion, ctransaccion, versiontransaccion)
);

CREATE TABLE IF NOT EXISTS tprocesosubsistema (
    csubsistema VARCHAR(2) NOT NULL,
    csubsistema_transaccion VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    versiontransaccion VARCHAR(2) NOT NULL,
    comando VARCHAR(200) NOT NULL,
    fhasta TIMESTAMP NOT NULL,
    llenatablatemporal VARCHAR(1) NOT NULL,
    activo VARCHAR(1) NOT NULL,
    ejecutafechaproxima VARCHAR(1),
    ordenproceso INTEGER,
    PRIMARY KEY (csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion, comando, fhasta)
);

CREATE TABLE IF NOT EXISTS tsubprocesosubsistema (
    cpersona_compania INTEGER NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    csubsistema_transaccion VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    versiontransaccion VARCHAR(2) NOT NULL,
    ccodigoprocesar VARCHAR(20) NOT NULL,
    comando VARCHAR(200) NOT NULL,
    fhasta TIMESTAMP NOT NULL,
    activo VARCHAR(1) NOT NULL,
    ordenproceso INTEGER,
    PRIMARY KEY (cpersona_compania, csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion, ccodigoprocesar, comando, fhasta)
);

CREATE TABLE IF NOT EXISTS tcuentas (
    ccuenta VARCHAR(19) NOT NULL,
    cpersona_compania INTEGER NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    csucursal INTEGER NOT NULL,
    coficina INTEGER NOT NULL,
    saldo NUMERIC(19, 2) DEFAULT 0 NOT NULL,
    tasa NUMERIC(9, 4),
    provision NUMERIC(19, 2) DEFAULT 0 NOT NULL,
    PRIMARY KEY (ccuenta, cpersona_compania)
);

CREATE TABLE IF NOT EXISTS tcuentasbatchprocesar (
    ccuenta VARCHAR(19) NOT NULL,
    cpersona_compania INTEGER NOT NULL,
    fproceso DATE NOT NULL,
    ccodigoprocesar VARCHAR(20) NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    montoprocesar NUMERIC(19, 2),
    csubsistema_transaccion VARCHAR(2),
    ctransaccion VARCHAR(4),
    versiontransaccion VARCHAR(2),
    PRIMARY KEY (ccuenta, cpersona_compania, fproceso, ccodigoprocesar, csubsistema)
);

CREATE TABLE IF NOT EXISTS tcuentafechacontable (
    ccuenta VARCHAR(19) NOT NULL,
    csubsistema VARCHAR(2) NOT NULL,
    csubsistema_transaccion VARCHAR(2) NOT NULL,
    ctransaccion VARCHAR(4) NOT NULL,
    versiontransaccion VARCHAR(2) NOT NULL,
    cpersona_compania INTEGER NOT NULL,
    fultimocierre DATE,
    cresultado VARCHAR(30),
    textoerror VARCHAR(500),
    frealproceso TIMESTAMP,
    ccodigoprocesar VARCHAR(20),
    PRIMARY KEY (ccuenta, csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion, cpersona_compania)
);

CREATE TABLE IF NOT EXISTS tgruposbalance (
    cgrupobalance VARCHAR(4) NOT NULL PRIMARY KEY,
    cgrupobalance_contrario VARCHAR(4)
);

CREATE VIEW IF NOT EXISTS tfechaprocesocuenta AS
    SELECT ccuenta, cpersona_compania, MAX(fproceso) AS fproceso
    FROM tcuentasbatchprocesar GROUP BY ccuenta, cpersona_compania;

MERGE INTO tfechascontables t
    USING (VALUES (2, 0, DATE '2026-12-17')) s (cpersona_compania, csucursal, fcontable)
    ON t.cpersona_compania = s.cpersona_compania AND t.csucursal = s.csucursal
    WHEN NOT MATCHED THEN INSERT VALUES (s.cpersona_compania, s.csucursal, s.fcontable);

MERGE INTO ttransacciones t
    USING (VALUES ('01', '2001', 'FIN DE DIA'),
                  ('01', '2002', 'CONSULTA DE FECHAS CONTABLES'),
                  ('04', '7106', 'PROCESO DE LOTE')) s (csubsistema, ctransaccion, descripcion)
    ON t.csubsistema = s.csubsistema AND t.ctransaccion = s.ctransaccion
    WHEN NOT MATCHED THEN INSERT VALUES (s.csubsistema, s.ctransaccion, s.descripcion);

MERGE INTO tprocesosbatch t
    USING (VALUES (2, '04', '01', '2001', '01', 1, TIMESTAMP '2999-12-31 00:00:00', 'com.torravio.batch.SubsystemBatchProcessor', '1'),
                  (2, '12', '01', '2001', '01', 2, TIMESTAMP '2999-12-31 00:00:00', 'com.torravio.batch.AccountingBatchProcessor', '1'))
          s (cpersona_compania, csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion, sproceso, fhasta, comando, habilitado)
    ON t.cpersona_compania = s.cpersona_compania AND t.csubsistema = s.csubsistema
        AND t.csubsistema_transaccion = s.csubsistema_transaccion AND t.ctransaccion = s.ctransaccion
        AND t.versiontransaccion = s.versiontransaccion AND t.sproceso = s.sproceso AND t.fhasta = s.fhasta
    WHEN NOT MATCHED THEN INSERT VALUES (s.cpersona_compania, s.csubsistema, s.csubsistema_transaccion, s.ctransaccion,
        s.versiontransaccion, s.sproceso, s.fhasta, s.comando, s.habilitado);

MERGE INTO tprocesosubsistema t
    USING (VALUES ('04', '01', '2001', '01', 'com.torravio.batch.auxiliar.AcountingProvisionCommand', TIMESTAMP '2999-12-31 00:00:00', '1', '1', '0', 1),
                  ('04', '01', '2001', '01', 'com.torravio.fin.common.provision.ProvisionAccountCommand', TIMESTAMP '2999-12-31 00:00:00', '0', '1', '0', 1))
          s (csubsistema, csubsistema_transaccion, ctransaccion, versiontransaccion, comando, fhasta, llenatablatemporal, activo, ejecutafechaproxima, ordenproceso)
    ON t.csubsistema = s.csubsistema AND t.csubsistema_transaccion = s.csubsistema_transaccion
        AND t.ctransaccion = s.ctransaccion AND t.versiontransaccion = s.versiontransaccion
        AND t.comando = s.comando AND t.fhasta = s.fhasta
    WHEN NOT MATCHED THEN INSERT VALUES (s.csubsistema, s.csubsistema_transaccion, s.ctransaccion, s.versiontransaccion,
        s.comando, s.fhasta, s.llenatablatemporal, s.activo, s.ejecutafechaproxima, s.ordenproceso);

MERGE INTO tgruposbalance t
    USING (VALUES ('AS', 'PS'), ('PS', 'AS'), ('IN', 'EG'), ('EG', 'IN')) s (cgrupobalance, cgrupobalance_contrario)
    ON t.cgrupobalance = s.cgrupobalance
    WHEN NOT MATCHED THEN INSERT VALUES (s.cgrupobalance, s.cgrupobalance_contrario);
