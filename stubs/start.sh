#!/usr/bin/env bash
# Starts the stand-ins for the outside services (see README.md): GreenMail for the SMTP server (127.0.0.1:3025, IMAP 3143)
# and StubServer.java for OpenAI, Serper, Unsplash, PayPal (HTTPS 443) and whois (43). Idempotent; needs root for 43/443.
set -euo pipefail
cd "$(dirname "$0")"
S=$PWD R=$PWD/run P=changeit
mkdir -p "$R/classpath"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
kt() { keytool -storetype PKCS12 -storepass $P -keypass $P -noprompt "$@"; }

if [ ! -f "$R/truststore.p12" ] || [ ! -f "$R/server.p12" ] || [ ! -f "$R/webhook.p12" ]; then
  rm -f "$R"/*.p12 "$R"/*.pem
  # (a) CA + TLS server certificate for the four hosts; truststore with the CA
  kt -genkeypair -keystore "$R/ca.p12" -alias ca -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Chromeapi Stub CA" -ext bc:c -ext ku=keyCertSign,cRLSign
  kt -exportcert -keystore "$R/ca.p12" -alias ca -rfc -file "$R/ca.pem"
  kt -genkeypair -keystore "$R/server.p12" -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.openai.com"
  kt -certreq -keystore "$R/server.p12" -alias server | kt -gencert -keystore "$R/ca.p12" -alias ca -rfc -validity 3650 \
    -ext san=dns:api.openai.com,dns:google.serper.dev,dns:api.unsplash.com,dns:api.sandbox.paypal.com,dns:localhost \
    -ext ku=digitalSignature,keyEncipherment -ext eku=serverAuth -outfile "$R/server.pem"
  kt -importcert -keystore "$R/server.p12" -alias ca -file "$R/ca.pem"
  kt -importcert -keystore "$R/server.p12" -alias server -file "$R/server.pem"
  # (b) webhook CA + PayPal message verification certificate (signing key for the webhook signatures)
  kt -genkeypair -keystore "$R/webhook-ca.p12" -alias ca -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Chromeapi Stub Webhook CA" -ext bc:c -ext ku=keyCertSign,cRLSign
  kt -exportcert -keystore "$R/webhook-ca.p12" -alias ca -rfc -file "$R/classpath/stub-paypal-webhook-ca.pem"
  kt -genkeypair -keystore "$R/webhook.p12" -alias webhook -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=messageverificationcerts.sandbox.paypal.com, O=Chromeapi Stub"
  kt -certreq -keystore "$R/webhook.p12" -alias webhook | kt -gencert -keystore "$R/webhook-ca.p12" -alias ca -rfc -validity 3650 -outfile "$R/webhook-cert.pem"
  kt -importcert -keystore "$R/webhook.p12" -alias ca -file "$R/classpath/stub-paypal-webhook-ca.pem"
  kt -importcert -keystore "$R/webhook.p12" -alias webhook -file "$R/webhook-cert.pem"
  echo "webhook.trustCert=stub-paypal-webhook-ca.pem" > "$R/classpath/sdk_config.properties"
  kt -importcert -keystore "$R/truststore.p12.tmp" -alias chromeapi-stub-ca -file "$R/ca.pem" && mv "$R/truststore.p12.tmp" "$R/truststore.p12"
fi

[ -f "$R/fastjson-1.2.83.jar" ] || mvn -q dependency:copy -Dartifact=com.alibaba:fastjson:1.2.83 -DoutputDirectory="$R"
GM=$R/greenmail-standalone-2.1.13.jar
[ -f "$GM" ] || mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory="$R"

# GreenMail: no greenmail.hostname / setup.all, else its REST API starts on 8080 (the application's port)
up 3025 || { setsid nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.auth.disabled \
  -jar "$GM" >"$R/greenmail.log" 2>&1 </dev/null & echo $! >"$R/greenmail.pid"; }
{ up 443 && up 43; } || { setsid nohup java -cp "$R/fastjson-1.2.83.jar" "$S/StubServer.java" "$R" "$S/whois-registry.txt" \
  >"$R/stubserver.log" 2>&1 </dev/null & echo $! >"$R/stubserver.pid"; }

for _ in $(seq 60); do
  up 443 && up 43 && up 3025 && { echo "stubs up: https 443, whois 43, smtp 3025, imap 3143"; exit 0; }
  sleep 1
done
echo "stubs did not come up; see $R/*.log" >&2
tail -n 20 "$R"/*.log >&2
exit 1
