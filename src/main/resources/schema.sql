-- The program's tables, applied each time it connects.
CREATE TABLE IF NOT EXISTS tva (id SERIAL PRIMARY KEY, label VARCHAR(64), casa_marcat VARCHAR(8));
CREATE TABLE IF NOT EXISTS product_types (id SERIAL PRIMARY KEY, cod VARCHAR(64), label VARCHAR(255));
CREATE TABLE IF NOT EXISTS categories (id SERIAL PRIMARY KEY, label VARCHAR(255));
CREATE TABLE IF NOT EXISTS subcategories (id SERIAL PRIMARY KEY, label VARCHAR(255),
    id_category INTEGER REFERENCES categories(id), id_tva INTEGER REFERENCES tva(id), cod_departament VARCHAR(8));
CREATE TABLE IF NOT EXISTS products (id SERIAL PRIMARY KEY, label VARCHAR(255), short_label VARCHAR(64),
    sectie_label VARCHAR(255), cod_bare VARCHAR(64), status INTEGER NOT NULL DEFAULT 1,
    id_subcategory INTEGER REFERENCES subcategories(id));
CREATE TABLE IF NOT EXISTS products_barcodes (id_product INTEGER REFERENCES products(id), barcode VARCHAR(64));
CREATE TABLE IF NOT EXISTS keys (id SERIAL PRIMARY KEY);
CREATE TABLE IF NOT EXISTS messages (id_key INTEGER REFERENCES keys(id), id_lang INTEGER, label VARCHAR(255));
CREATE TABLE IF NOT EXISTS units (id SERIAL PRIMARY KEY, id_key INTEGER REFERENCES keys(id));
CREATE TABLE IF NOT EXISTS stocks (id SERIAL PRIMARY KEY, sell_price NUMERIC(12, 2), id_unit INTEGER REFERENCES units(id));
CREATE TABLE IF NOT EXISTS produse_finite (id_product INTEGER REFERENCES products(id), id_stock INTEGER REFERENCES stocks(id));
CREATE TABLE IF NOT EXISTS settings (key VARCHAR(128) PRIMARY KEY, value TEXT);
CREATE TABLE IF NOT EXISTS locations (id SERIAL PRIMARY KEY, label VARCHAR(255), type INTEGER NOT NULL DEFAULT 1);
CREATE TABLE IF NOT EXISTS mese (id SERIAL PRIMARY KEY, label VARCHAR(64), id_location INTEGER REFERENCES locations(id));
CREATE TABLE IF NOT EXISTS orders (id SERIAL PRIMARY KEY, id_location INTEGER REFERENCES locations(id),
    id_masa INTEGER REFERENCES mese(id), status INTEGER NOT NULL DEFAULT 1, created TIMESTAMP NOT NULL DEFAULT clock_timestamp());
CREATE TABLE IF NOT EXISTS order_items (id SERIAL PRIMARY KEY, id_order INTEGER REFERENCES orders(id),
    id_product INTEGER REFERENCES products(id), quantity NUMERIC(12, 3), price NUMERIC(12, 2));
-- clients: tip 1 = persoana fizica (pers_fizice), 2 = persoana juridica (pers_juridice)
CREATE TABLE IF NOT EXISTS agents (id SERIAL PRIMARY KEY, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS clients (id SERIAL PRIMARY KEY, tip INTEGER NOT NULL, city VARCHAR(128), address VARCHAR(2048),
    id_country INTEGER NOT NULL DEFAULT 0, id_judet INTEGER NOT NULL DEFAULT 0, telefon_fix VARCHAR(64), fax VARCHAR(64),
    telefon_mobil VARCHAR(64), email VARCHAR(128), pagina_web VARCHAR(128), status INTEGER NOT NULL DEFAULT 1,
    last_updated TIMESTAMP NOT NULL DEFAULT clock_timestamp());
CREATE TABLE IF NOT EXISTS pers_fizice (id SERIAL PRIMARY KEY, id_client INTEGER REFERENCES clients(id), firstname VARCHAR(128),
    lastname VARCHAR(128), cnp VARCHAR(13), locul_nasterii VARCHAR(128), cetatenie VARCHAR(64), nationalitate VARCHAR(64),
    data_nasterii DATE, id_pers_juridica INTEGER NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS pers_juridice (id SERIAL PRIMARY KEY, id_client INTEGER REFERENCES clients(id),
    company_name VARCHAR(255), cui VARCHAR(32), j VARCHAR(64), bank VARCHAR(128), bank_iban VARCHAR(64), alias VARCHAR(128),
    punct_de_lucru VARCHAR(255), persoana_contact VARCHAR(128), observatii VARCHAR(1024), garantie NUMERIC(12, 2) NOT NULL DEFAULT 0,
    id_agent INTEGER NOT NULL DEFAULT 0, nr_zile_scadenta INTEGER NOT NULL DEFAULT 0, credit NUMERIC(12, 2) NOT NULL DEFAULT 0,
    cod_furnizor VARCHAR(32), cod_client VARCHAR(32), analitic_furnizor VARCHAR(32), analitic_client VARCHAR(32));
CREATE TABLE IF NOT EXISTS client_groups (id SERIAL PRIMARY KEY, name VARCHAR(255), key VARCHAR(128));
CREATE TABLE IF NOT EXISTS client_groups_members (id_group INTEGER REFERENCES client_groups(id), id_client INTEGER REFERENCES clients(id));
ALTER TABLE stocks ADD COLUMN IF NOT EXISTS label VARCHAR(255);
ALTER TABLE categories ADD COLUMN IF NOT EXISTS type INTEGER NOT NULL DEFAULT 1;
ALTER TABLE tva ADD COLUMN IF NOT EXISTS cota NUMERIC(5, 2);
ALTER TABLE products ADD COLUMN IF NOT EXISTS cod_sync VARCHAR(64);
ALTER TABLE products ADD COLUMN IF NOT EXISTS id_product_type INTEGER REFERENCES product_types(id);
ALTER TABLE units ADD COLUMN IF NOT EXISTS cod VARCHAR(16);
-- acces: staff badges (cod_autentificare1), contract types accepted per location, the clients' contracts on their cards
-- (sedinte: prepaid entries bought, null for none), the access history (direction 1 = in, 2 = out; staff or client)
CREATE TABLE IF NOT EXISTS useri (id SERIAL PRIMARY KEY, nume_prenume VARCHAR(255), cod_autentificare1 VARCHAR(64));
CREATE TABLE IF NOT EXISTS contract_types (id SERIAL PRIMARY KEY, name VARCHAR(128));
CREATE TABLE IF NOT EXISTS locations_contract_types (id_location INTEGER REFERENCES locations(id),
    id_contract_type INTEGER REFERENCES contract_types(id));
CREATE TABLE IF NOT EXISTS contracts (id SERIAL PRIMARY KEY, id_client INTEGER REFERENCES clients(id),
    id_contract_type INTEGER REFERENCES contract_types(id), card VARCHAR(64), valid_from DATE, valid_to DATE,
    sedinte INTEGER, sedinte_ramase INTEGER);
CREATE TABLE IF NOT EXISTS access_history (id SERIAL PRIMARY KEY, id_user INTEGER REFERENCES useri(id),
    id_client INTEGER REFERENCES clients(id), direction INTEGER NOT NULL, message VARCHAR(1024),
    created TIMESTAMP NOT NULL DEFAULT clock_timestamp());
-- messages on named channels; expires: minutes since 1970
CREATE TABLE IF NOT EXISTS channel_messages (id SERIAL PRIMARY KEY, channel VARCHAR(128), message TEXT,
    created TIMESTAMP NOT NULL DEFAULT clock_timestamp(), expires BIGINT NOT NULL);
-- the order screen: the clients' structured addresses (JSON) and comments, the agents that are clients,
-- the order's client
CREATE TABLE IF NOT EXISTS clients_addresses (id SERIAL PRIMARY KEY, id_client INTEGER REFERENCES clients(id),
    label VARCHAR(255), address TEXT);
CREATE TABLE IF NOT EXISTS clients_comments (id SERIAL PRIMARY KEY, id_client INTEGER REFERENCES clients(id), comment TEXT,
    created TIMESTAMP NOT NULL DEFAULT clock_timestamp());
ALTER TABLE agents ADD COLUMN IF NOT EXISTS id_client INTEGER REFERENCES clients(id);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS id_client INTEGER REFERENCES clients(id);
ALTER TABLE products ADD COLUMN IF NOT EXISTS id_tip_articol INTEGER;
ALTER TABLE stocks ADD COLUMN IF NOT EXISTS id_tip_articol INTEGER;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS cod_fiscal VARCHAR(32);
-- accounting (SAGA / UiPath exports): article types, warehouses, countries, supplier invoices with their NIR, payments
CREATE TABLE IF NOT EXISTS tip_articol (id SERIAL PRIMARY KEY, label VARCHAR(64), cont_debit VARCHAR(16), cont_credit VARCHAR(16),
    tip_stock VARCHAR(16) NOT NULL DEFAULT 'NESETAT');
CREATE TABLE IF NOT EXISTS magazii (id SERIAL PRIMARY KEY, cod VARCHAR(32), cont_marfuri VARCHAR(16),
    cont_materii_prime VARCHAR(16), grupa_vanzari VARCHAR(16), grupa_achizitii VARCHAR(16));
CREATE TABLE IF NOT EXISTS countries (id SERIAL PRIMARY KEY, label VARCHAR(128), code VARCHAR(2));
-- facturi.tip_factura: 0 factura, 1 borderou de achizitie, 2 bon fiscal
CREATE TABLE IF NOT EXISTS facturi (id SERIAL PRIMARY KEY, id_furnizor INTEGER REFERENCES clients(id),
    tip_factura INTEGER NOT NULL DEFAULT 0, serie_factura VARCHAR(64), dateadd TIMESTAMP NOT NULL DEFAULT clock_timestamp(),
    data_scadenta TIMESTAMP);
CREATE TABLE IF NOT EXISTS nir (id SERIAL PRIMARY KEY, id_factura INTEGER REFERENCES facturi(id), numar_nir INTEGER);
CREATE TABLE IF NOT EXISTS nir_entries (id SERIAL PRIMARY KEY, id_nir INTEGER REFERENCES nir(id),
    id_stock INTEGER REFERENCES stocks(id), id_magazie INTEGER REFERENCES magazii(id), id_tva INTEGER REFERENCES tva(id),
    denumire_produs VARCHAR(255), um VARCHAR(16), cant NUMERIC(12, 3), valoare_cumparare NUMERIC(12, 2),
    tva_furnizor_total NUMERIC(12, 2), ppuvtva NUMERIC(12, 2));
-- orders.status 2 = paid (orders.id_client, cod_fiscal: the client); each payment of an order (cash, card, ...) is a row of order_payments
CREATE TABLE IF NOT EXISTS order_payments (id SERIAL PRIMARY KEY, id_order INTEGER REFERENCES orders(id),
    tip_plata VARCHAR(64), suma NUMERIC(12, 2), created TIMESTAMP NOT NULL DEFAULT clock_timestamp());
-- named counters (SequenceCounter) and values kept per resource (SyncResourceStore, e.g. a client's SAGA code)
CREATE TABLE IF NOT EXISTS counters (key VARCHAR(128), name VARCHAR(128), value INTEGER NOT NULL, PRIMARY KEY (key, name));
CREATE TABLE IF NOT EXISTS sync_resources (name VARCHAR(64), type VARCHAR(32), id_resource INTEGER, value VARCHAR(255),
    extra VARCHAR(255), PRIMARY KEY (name, type, id_resource));
-- delivery orders (livrariordersimport): the platform's order id (id_livrari) and retrieval time, the client, the
-- delivery date and interval, the payment on delivery and the total; an item keeps its name; the order's payments
ALTER TABLE orders ADD COLUMN IF NOT EXISTS id_livrari BIGINT;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS retrieved_at VARCHAR(32);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS client_name VARCHAR(255);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS client_phone VARCHAR(64);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS client_address VARCHAR(2048);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS delivery_date VARCHAR(32);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS delivery_interval VARCHAR(64);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS pickup_payment VARCHAR(64);
ALTER TABLE orders ADD COLUMN IF NOT EXISTS total NUMERIC(12, 2);
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS label VARCHAR(255);
-- the order screen, part 2: orders.status 1 open, 2 paid, 3 bill issued (la plata); the servings (felul); the lines'
-- serving, platter, details, selection and kitchen (marcaj) state; tariff calendars; the users' rights
CREATE TABLE IF NOT EXISTS serviri (id SERIAL PRIMARY KEY, label VARCHAR(64), id_location INTEGER REFERENCES locations(id));
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS id_servire INTEGER NOT NULL DEFAULT 0;
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS id_platou INTEGER NOT NULL DEFAULT 0;
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS details VARCHAR(255);
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS selected BOOLEAN NOT NULL DEFAULT false;
ALTER TABLE order_items ADD COLUMN IF NOT EXISTS printed BOOLEAN NOT NULL DEFAULT false;
CREATE TABLE IF NOT EXISTS calendare (id SERIAL PRIMARY KEY, label VARCHAR(255));
CREATE TABLE IF NOT EXISTS calendare_tarife (id_calendar INTEGER REFERENCES calendare(id), id_product INTEGER REFERENCES products(id),
    tarif NUMERIC(12, 2));
CREATE TABLE IF NOT EXISTS useri_drepturi (id_user INTEGER REFERENCES useri(id), drept VARCHAR(64));
-- the monthly accounting export (UiPath): orders' close time and protocol flag, master products, the location's gestiune
-- and generic SAGA client code, the warehouses of a product per gestiune, counties, issued invoices with their orders
-- and lines, running document numbers per kind, the partners as last exported (JSON)
ALTER TABLE orders ADD COLUMN IF NOT EXISTS stop_time TIMESTAMP;
ALTER TABLE orders ADD COLUMN IF NOT EXISTS protocol BOOLEAN NOT NULL DEFAULT false;
ALTER TABLE products ADD COLUMN IF NOT EXISTS id_master INTEGER;
ALTER TABLE locations ADD COLUMN IF NOT EXISTS id_gestiune INTEGER NOT NULL DEFAULT 0;
ALTER TABLE locations ADD COLUMN IF NOT EXISTS cod_client_generic VARCHAR(32);
CREATE TABLE IF NOT EXISTS products_magazii (id_product INTEGER REFERENCES products(id), id_gestiune INTEGER,
    id_magazie INTEGER REFERENCES magazii(id));
CREATE TABLE IF NOT EXISTS judete (id SERIAL PRIMARY KEY, label VARCHAR(128), code VARCHAR(8));
CREATE TABLE IF NOT EXISTS facturi_emise (id SERIAL PRIMARY KEY, tip INTEGER NOT NULL DEFAULT 3, numar VARCHAR(32),
    serie VARCHAR(32), id_client INTEGER REFERENCES clients(id), cod_fiscal VARCHAR(32),
    data_emitere TIMESTAMP NOT NULL DEFAULT clock_timestamp(), data_scadenta TIMESTAMP);
CREATE TABLE IF NOT EXISTS facturi_emise_orders (id_factura INTEGER REFERENCES facturi_emise(id), id_order INTEGER REFERENCES orders(id));
CREATE TABLE IF NOT EXISTS facturi_emise_items (id SERIAL PRIMARY KEY, id_factura INTEGER REFERENCES facturi_emise(id),
    id_product INTEGER REFERENCES products(id), id_magazie INTEGER, cantitate NUMERIC(12, 3), valoare_cu_tva NUMERIC(12, 2));
CREATE TABLE IF NOT EXISTS documents_numbers (tip INTEGER, id_document INTEGER, numar INTEGER NOT NULL, PRIMARY KEY (tip, id_document));
CREATE TABLE IF NOT EXISTS client_snapshots (id SERIAL PRIMARY KEY, id_client INTEGER REFERENCES clients(id), json TEXT,
    snapshot_date TIMESTAMP NOT NULL, idx INTEGER);
-- the NIR editor's line: unit purchase price, VAT rate (percent), markup (percent), barcode, a line only on the invoice
ALTER TABLE nir_entries ADD COLUMN IF NOT EXISTS ppuc NUMERIC(12, 4);
ALTER TABLE nir_entries ADD COLUMN IF NOT EXISTS cota_tva NUMERIC(5, 2);
ALTER TABLE nir_entries ADD COLUMN IF NOT EXISTS adaos_procent NUMERIC(7, 2);
ALTER TABLE nir_entries ADD COLUMN IF NOT EXISTS cod_bare VARCHAR(64);
ALTER TABLE nir_entries ADD COLUMN IF NOT EXISTS factura_only BOOLEAN NOT NULL DEFAULT false;
-- issued invoices (the client's), their lines (value with VAT) and the payments collected on them
ALTER TABLE facturi_emise_items ADD COLUMN IF NOT EXISTS id_tva INTEGER REFERENCES tva(id);
CREATE TABLE IF NOT EXISTS facturi_emise_incasari (id SERIAL PRIMARY KEY, id_factura INTEGER REFERENCES facturi_emise(id),
    suma NUMERIC(12, 2), created TIMESTAMP NOT NULL DEFAULT clock_timestamp());
-- the users' actions (operatie starts with its type, e.g. "Incasat ...")
CREATE TABLE IF NOT EXISTS user_logs (id SERIAL PRIMARY KEY, id_user INTEGER REFERENCES useri(id), operatie VARCHAR(1024),
    created TIMESTAMP NOT NULL DEFAULT clock_timestamp());
-- row times are their statement's time (now() is the transaction's start); databases made before get it too
DO $$ DECLARE c RECORD; BEGIN
    FOR c IN SELECT table_name, column_name FROM information_schema.columns
            WHERE table_schema = current_schema() AND column_default = 'now()' LOOP
        EXECUTE format('ALTER TABLE %I ALTER COLUMN %I SET DEFAULT clock_timestamp()', c.table_name, c.column_name);
    END LOOP;
END $$;
