#!/bin/sh
# The start command: builds, then boots the app under Robolectric in a plain JVM (Surefire hands
# no standard input to its forked JVM) and reads one step a line from standard input.
# Config: KLW_CONFIG=klw_platform_config_simple.properties starts the test channel "simple".
set -eu
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2 </dev/null
# Robolectric's android-all: the local repository the build took it from (Robolectric's default otherwise)
repo=$(tr ':' '\n' <target/test.classpath | sed -n 's#/org/robolectric/android-all/.*##p' | head -n 1)
exec java -Drobolectric.usePreinstrumentedJars=false \
  ${repo:+-Dmaven.repo.local="$repo"} \
  -Djdk.net.hosts.file=src/test/hosts \
  -Djavax.net.ssl.trustStore=target/test.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Dklw.config="${KLW_CONFIG:-klw_platform_config.properties}" \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
  org.junit.runner.JUnitCore com.rallavia.android.h5.xhby.AppLauncher
