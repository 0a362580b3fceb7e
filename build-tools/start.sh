#!/usr/bin/env bash
# The start command (README, "Run the app"): builds, then runs LaunchActivity under Robolectric
# (start/src/com/cyriro/android/start/StartSession.kt), one user action per line on standard input.
# The app talks to the stand-in server on port ${PORT:-1337}: one already running there, or one it starts.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q ${MVN_OPTS:-} test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath </dev/null >&2
url=http://127.0.0.1:${PORT:-1337}/
exec java -Xmx2g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -Dapi.baseUrl=$url -Delk.baseUrl=$url \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.cyriro.android.start.StartSessionKt
