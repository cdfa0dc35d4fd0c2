#!/bin/sh
# ./app.sh test   builds the app and runs its tests (the README's test command)
# ./app.sh start  starts the app: splash to home, prints the home screen, saves target/home.png
# Both install what the build lacks and run the server stand-in (stubs/server.py) meanwhile.
set -e
cd "$(dirname "$0")"
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
if [ -n "$need" ]; then
	apt-get update -qq && apt-get install -y -qq $need
fi
python3 stubs/server.py &
server=$!
trap 'kill $server' EXIT
until python3 -c "import socket; socket.create_connection(('127.0.0.1', 80), 1)" 2>/dev/null; do
	sleep 0.2
done
if [ "$1" = start ]; then
	mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
else
	mvn -q test
fi
