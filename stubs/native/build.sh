#!/usr/bin/env bash
# Builds the C stand-ins of the app's native libraries for this machine (x86_64 or aarch64):
# each stubs/native/lib<name>.c becomes <out>/lib<name>.so, which the tests load through java.library.path.
set -e
out=${1:-target/native}
here=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for c in "$here"/lib*.c; do
  [ -e "$c" ] || continue
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/$name.so" "$c"
done
