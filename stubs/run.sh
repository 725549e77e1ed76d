#!/bin/sh
# Starts a stand-in (stubs/) built with the mod: "client [launch arguments]" for the game client,
# "server PORT DATA_FILE" for the Native API.
root=$(cd "$(dirname "$0")/.." && pwd)
mvn -q -f "$root/pom.xml" -DskipTests compile dependency:build-classpath -Dmdep.outputFile="$root/target/classpath.txt" >&2 || exit 1
case "$1" in
    client) main=net.minecraft.client.main.Main ;;
    server) main=standin.NativeApiServer ;;
    *) echo "usage: stubs/run.sh client|server ARGS..." >&2; exit 2 ;;
esac
shift
exec java -Xshare:off -Djava.system.class.loader=standin.GameClassLoader -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" "$main" "$@"
