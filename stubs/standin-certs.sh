#!/usr/bin/env bash
# Makes the stand-in server's key store (a self-signed certificate for every host in stubs/hosts)
# and the trust store that the tests' JVM is pointed at with -Djavax.net.ssl.trustStore.
set -euo pipefail
out=$1
hosts=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$(dirname "$0")/hosts")
[ -f "$out/trust.p12" ] && exit 0
mkdir -p "$out"
keytool=${JAVA_HOME:?}/bin/keytool
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$hosts" -keystore "$out/server.p12" -storetype PKCS12 -storepass standin -keypass standin
"$keytool" -exportcert -alias standin -keystore "$out/server.p12" -storepass standin -file "$out/standin.cer"
"$keytool" -importcert -noprompt -alias standin -file "$out/standin.cer" -keystore "$out/trust.p12" \
  -storetype PKCS12 -storepass standin
