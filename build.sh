#!/usr/bin/env bash
# The one build: installs the Debian tools the resource step needs (when missing), then runs Maven.
#   ./build.sh            build and run the tests
#   ./build.sh clean      the same from a clean target
set -e
cd "$(dirname "$0")"
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v python3 >/dev/null || need+=(python3)
command -v gcc >/dev/null || need+=(gcc)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
exec mvn -B "$@" test
