#!/bin/bash
# Makes the self-signed certificate of the server replacement (target/server.p12) and a trust store
# holding it (target/trust.p12), for the https host names the app calls.
set -e
T=target
mkdir -p $T
# The test forks (one a core) run side by side, each with the server on its own loopback address 127.0.0.1N
# (N = surefire's fork number) and a hosts file pointing the app's host names there.
for N in $(seq 1 16); do
  sed "s/^127.0.0.1 /127.0.0.1$N /" stubs/server/hosts | grep -v '^::1' > $T/hosts-$N
done
# Made again when the host names or this script change: the certificate names every host.
[ $T/trust.p12 -nt stubs/server/hosts ] && [ $T/trust.p12 -nt build/certs.sh ] && exit 0
rm -f $T/server.p12 $T/server.crt $T/trust.p12
SAN=$(head -1 stubs/server/hosts | cut -d' ' -f2- | sed 's/ /,dns:/g; s/^/dns:/')
keytool -genkeypair -keystore $T/server.p12 -storetype PKCS12 -storepass changeit -alias backend \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.vendor-hub.example -ext SAN=$SAN 2>/dev/null
keytool -exportcert -keystore $T/server.p12 -storetype PKCS12 -storepass changeit -alias backend -file $T/server.crt 2>/dev/null
keytool -importcert -noprompt -keystore $T/trust.p12 -storetype PKCS12 -storepass changeit -alias backend -file $T/server.crt 2>/dev/null
