#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder, after
# dependency:copy-dependencies has copied every AAR to target/aar/<scope>/.
set -eu
T=target

# 1. aapt: manifest + res/ + assets/ -> R.java and a resource apk. aapt creates neither
#    output folder and exits 0 when it cannot write the apk, so make them first.
mkdir -p $T/generated-sources/r
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app-res.apk

# 2. AARs: Maven puts none on a class path, and no Maven unpacker knows '.aar'.
#    Unzip each one's classes.jar into the class folder of its scope.
unpack() { # $1 = folder of .aar files, $2 = class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    unzip -qo "$aar" classes.jar -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$2"
  done
}
unpack $T/aar/compile $T/classes
unpack $T/aar/runtime $T/classes
unpack $T/aar/test $T/test-classes

# 3. TLS: a fresh self-signed key + certificate for the backend stand-in's HTTPS, for every host the
#    code and the config name;
#    the same PKCS12 file is the test JVM's trust store.
rm -f $T/test.p12
out=$("$JAVA_BIN/keytool" -genkeypair -keystore $T/test.p12 -storetype PKCS12 -storepass changeit \
  -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sdk.vendor.example \
  -ext SAN=dns:sdk.service.example,dns:sdk.example,dns:sdk.vendor.example,dns:api.example,dns:api.gameplatform.example,dns:sdk.game-platform.example,dns:game.example,dns:platform.example,ip:127.0.0.1 2>&1) || { echo "$out" >&2; exit 1; }
