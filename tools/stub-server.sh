#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-test-resources:  stub-server.sh <basedir> <builddir>
# For the stand-in server (stubs/server): a self-signed certificate for every host under stubs/server/files
# (server.p12), a trust store holding it (trust.p12) and a hosts file mapping those names to 127.0.0.1 (or $STUB_IP).
set -euo pipefail
FILES=$1/stubs/server/files; T=$2/stub-server; P=changeit
hosts=$(ls "$FILES")
mkdir -p "$T"
# jdk.net.hosts.file replaces DNS: a name not listed here does not resolve at all; STUB_IP gives a
# run its own loopback address (the server binds the address its names resolve to)
{ echo "127.0.0.1 localhost $(hostname)"; for h in $hosts; do echo "${STUB_IP:-127.0.0.1} $h"; done; } > "$T/hosts"
[ -f "$T/trust.p12" ] && [ "$(cat "$T/names" 2>/dev/null)" = "$hosts" ] && exit 0
rm -f "$T"/*.p12
san=$(printf 'dns:%s,' $hosts)
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
  -ext "SAN=${san%,}" -keystore "$T/server.p12" -storetype PKCS12 -storepass $P -keypass $P
keytool -exportcert -rfc -alias stub-server -keystore "$T/server.p12" -storepass $P -file "$T/server.pem"
keytool -importcert -noprompt -alias stub-server -file "$T/server.pem" -keystore "$T/trust.p12" -storetype PKCS12 -storepass $P
echo "$hosts" > "$T/names"
