#!/usr/bin/env bash
# Starts the app under Robolectric with the app's server replacement on 127.0.0.1, follows the
# screens it opens and writes a PNG of each into tour/ (see src/test/java/.../AppTour.java).
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf tour && mkdir -p tour
mvn -B -q test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false "-Dtour.dir=$PWD/tour" -DtrimStackTrace=false \
  | grep -oE 'screen: .*png' || { echo "the tour failed: see target/surefire-reports" >&2; exit 1; }
