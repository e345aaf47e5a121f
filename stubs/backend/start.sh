#!/usr/bin/env bash
# Starts the backend replacement (stubs/backend), a stand-in for the app's PHP backend, in its own JVM:
#   stubs/backend/start.sh TARGET_DIR ADDRESS H2_JAR
# In TARGET_DIR/backend/ it makes (once per host name and address) a self-signed certificate for the host of
# Urls.URL_DOMINIO, localhost and ADDRESS (server.p12 for the server, trust.p12 for the app's JVM), writes the hosts
# file that maps that host to ADDRESS, compiles the server into classes/, stops the server a previous run started
# on that address, starts a new one on ADDRESS:443 (log in server.log) and waits until it answers.
# ADDRESS is any 127.x.y.z, so servers of different developers can run side by side.
set -euo pipefail

if [ $# -ne 3 ]; then
    echo "usage: $0 TARGET_DIR ADDRESS H2_JAR" >&2
    exit 2
fi
TARGET_DIR=$1
ADDRESS=$2
H2_JAR=$3
STUB_DIR=$(cd "$(dirname "$0")" && pwd)
REPO_DIR=$(cd "$STUB_DIR/../.." && pwd)
DIR="$TARGET_DIR/backend"
PORT=443
mkdir -p "$DIR"
DIR=$(cd "$DIR" && pwd)

# Host name of Urls.URL_DOMINIO, e.g. https://servicio-app.example/ -> servicio-app.example
HOST=$(sed -n 's|.*URL_DOMINIO *= *"https\?://\([^/"]*\).*|\1|p' "$REPO_DIR/src/main/java/es/melsatia/Urls.java" | head -n 1)
if [ -z "$HOST" ]; then
    echo "start.sh: URL_DOMINIO not found in Urls.java" >&2
    exit 1
fi

# Certificates, made again only when the host name or the address changes.
SAN="dns:$HOST,dns:localhost,ip:127.0.0.1"
if [ "$ADDRESS" != "127.0.0.1" ]; then SAN="$SAN,ip:$ADDRESS"; fi
if [ ! -f "$DIR/server.p12" ] || [ ! -f "$DIR/trust.p12" ] || [ "$(cat "$DIR/cert.san" 2>/dev/null)" != "$SAN" ]; then
    rm -f "$DIR/server.p12" "$DIR/trust.p12" "$DIR/server.cer"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -dname "CN=$HOST" -ext "SAN=$SAN" -validity 3650 \
        -keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias backend -keystore "$DIR/server.p12" -storepass changeit -file "$DIR/server.cer" \
        >/dev/null 2>&1
    keytool -importcert -noprompt -alias backend -file "$DIR/server.cer" -keystore "$DIR/trust.p12" \
        -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    echo "$SAN" > "$DIR/cert.san"
fi

printf '127.0.0.1 localhost\n%s %s\n' "$ADDRESS" "$HOST" > "$DIR/hosts"

# Compile the server (plain JDK + H2).
rm -rf "$DIR/classes"
mkdir -p "$DIR/classes"
javac -encoding UTF-8 -nowarn -d "$DIR/classes" -cp "$H2_JAR" "$STUB_DIR"/java/es/melsatia/backend/*.java

# Stop the server started earlier from this TARGET_DIR.
PID_FILE="$DIR/server.pid"
if [ -f "$PID_FILE" ]; then
    OLD_PID=$(cat "$PID_FILE")
    if [ -n "$OLD_PID" ] && grep -q "es.melsatia.backend.Servidor" "/proc/$OLD_PID/cmdline" 2>/dev/null; then
        kill "$OLD_PID" 2>/dev/null || true
        for _ in $(seq 1 50); do
            kill -0 "$OLD_PID" 2>/dev/null || break
            sleep 0.1
        done
        kill -9 "$OLD_PID" 2>/dev/null || true
    fi
    rm -f "$PID_FILE"
fi
# A server left on ADDRESS:PORT by a run whose TARGET_DIR was cleaned since (mvn clean) holds the port too.
SERVIDOR="es.melsatia.backend.Servidor $ADDRESS $PORT "
pkill -f "$SERVIDOR" 2>/dev/null || true
for _ in $(seq 1 50); do
    pgrep -f "$SERVIDOR" >/dev/null || break
    sleep 0.1
done

# Start in the background, detached from the caller (stdin from /dev/null so a calling Maven does not wait).
# uploads belong to the database of one start: a new start begins without them
rm -rf "$DIR/uploads"
mkdir -p "$DIR/uploads"
setsid nohup java -Dservidor.recursos="$STUB_DIR" -Dservidor.pid="$PID_FILE" \
    -cp "$DIR/classes:$H2_JAR" es.melsatia.backend.Servidor "$ADDRESS" "$PORT" "$DIR/server.p12" "$DIR/uploads" \
    > "$DIR/server.log" 2>&1 < /dev/null &
NEW_PID=$!
echo "$NEW_PID" > "$PID_FILE"

# Wait until ADDRESS:443 accepts connections (the server writes its line to the log once it does).
for _ in $(seq 1 60); do
    if ! kill -0 "$NEW_PID" 2>/dev/null; then
        echo "start.sh: the backend replacement stopped; server.log:" >&2
        cat "$DIR/server.log" >&2
        exit 1
    fi
    if grep -q "Servidor escuchando" "$DIR/server.log" && (exec 3<>"/dev/tcp/$ADDRESS/$PORT") 2>/dev/null; then
        echo "Backend replacement on https://$HOST/ -> $ADDRESS:$PORT (pid $NEW_PID, log $DIR/server.log)"
        exit 0
    fi
    sleep 0.5
done
echo "start.sh: the backend replacement did not answer on $ADDRESS:$PORT within 30 s; server.log:" >&2
cat "$DIR/server.log" >&2
kill "$NEW_PID" 2>/dev/null || true
exit 1
