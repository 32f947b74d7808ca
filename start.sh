#!/usr/bin/env bash
# The start: builds the mod and its stand-ins when needed, then runs the stand-in game client, which
# loads the mod and takes typed lines from standard input until it ends. The settings file goes to
# config/ under the directory it is run from.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
if ! build=$(mvn -q -B -Dstyle.color=never -f "$root/pom.xml" compile dependency:build-classpath \
        -Dmdep.outputFile="$root/target/classpath.txt" -Dmdep.includeScope=runtime < /dev/null 2>&1); then
    echo "$build" >&2
    exit 1
fi
exec java -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" net.minecraft.client.main.Main
