-- The program's tables, applied each time it connects.
CREATE TABLE IF NOT EXISTS tva (id SERIAL PRIMARY KEY, label VARCHAR(64), casa_marcat VARCHAR(8));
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
