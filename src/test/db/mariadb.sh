#!/usr/bin/env bash
# Prepares the MariaDB server that the data tests use: installs Debian's package when it is
# missing, starts it on localhost and creates the test database and its user. The names can be
# changed with DB_PORT, DB_NAME, DB_USER and DB_PASSWORD, which the tests read too.
set -e
DB_PORT=${DB_PORT:-3306}
DB_NAME=${DB_NAME:-backend_test}
DB_USER=${DB_USER:-backend}
DB_PASSWORD=${DB_PASSWORD:-backend}
if ! command -v mariadbd >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	(mariadbd-safe --port="$DB_PORT" >/dev/null 2>&1 &)
	for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';"
