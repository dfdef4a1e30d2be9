-- The program's tables, applied each time it connects.
CREATE TABLE IF NOT EXISTS tva (id SERIAL PRIMARY KEY, label VARCHAR(64), casa_marcat VARCHAR(8), cota NUMERIC(5, 2));
CREATE TABLE IF NOT EXISTS product_types (id SERIAL PRIMARY KEY, cod VARCHAR(64), label VARCHAR(255));
CREATE TABLE IF NOT EXISTS categories (id SERIAL PRIMARY KEY, label VARCHAR(255));
CREATE TABLE IF NOT EXISTS subcategories (id SERIAL PRIMARY KEY, label VARCHAR(255),
    id_category INTEGER REFERENCES categories(id), id_tva INTEGER REFERENCES tva(id), cod_departament VARCHAR(8));
CREATE TABLE IF NOT EXISTS products (id SERIAL PRIMARY KEY, label VARCHAR(255), short_label VARCHAR(64),
    sectie_label VARCHAR(255), cod_bare VARCHAR(64), status INTEGER NOT NULL DEFAULT 1,
    id_subcategory INTEGER REFERENCES subcategories(id), cod_sync VARCHAR(64),
    id_product_type INTEGER REFERENCES product_types(id));
CREATE TABLE IF NOT EXISTS products_barcodes (id_product INTEGER REFERENCES products(id), barcode VARCHAR(64));
CREATE TABLE IF NOT EXISTS keys (id SERIAL PRIMARY KEY);
CREATE TABLE IF NOT EXISTS messages (id_key INTEGER REFERENCES keys(id), id_lang INTEGER, label VARCHAR(255));
CREATE TABLE IF NOT EXISTS units (id SERIAL PRIMARY KEY, id_key INTEGER REFERENCES keys(id), cod VARCHAR(16));
CREATE TABLE IF NOT EXISTS stocks (id SERIAL PRIMARY KEY, sell_price NUMERIC(12, 2), id_unit INTEGER REFERENCES units(id));
CREATE TABLE IF NOT EXISTS produse_finite (id_product INTEGER REFERENCES products(id), id_stock INTEGER REFERENCES stocks(id));
CREATE TABLE IF NOT EXISTS settings (key VARCHAR(128) PRIMARY KEY, value TEXT);
CREATE TABLE IF NOT EXISTS locations (id SERIAL PRIMARY KEY, label VARCHAR(255), type INTEGER NOT NULL DEFAULT 1);
CREATE TABLE IF NOT EXISTS mese (id SERIAL PRIMARY KEY, label VARCHAR(64), id_location INTEGER REFERENCES locations(id));
CREATE TABLE IF NOT EXISTS orders (id SERIAL PRIMARY KEY, id_location INTEGER REFERENCES locations(id),
    id_masa INTEGER REFERENCES mese(id), status INTEGER NOT NULL DEFAULT 1, created TIMESTAMP NOT NULL DEFAULT now());
CREATE TABLE IF NOT EXISTS order_items (id SERIAL PRIMARY KEY, id_order INTEGER REFERENCES orders(id),
    id_product INTEGER REFERENCES products(id), quantity NUMERIC(12, 3), price NUMERIC(12, 2));
