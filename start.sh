#!/bin/bash
# Builds if needed, then starts the app from its launcher under Robolectric; an optional argument
# names a module to open (its tab or More row text). Prints the screen's texts, saves target/screen.png.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
    com.zenbefen.android.factory.Start "$@"
