#!/bin/sh
# Rewrites the README's "Not in the build yet" list from build/not-in-build.txt.
cd "$(dirname "$0")/.."
sed -n '1,/^## Not in the build yet/p' README.md > README.md.new
{ echo 'The list below is `build/not-in-build.txt`: each file with the reason that keeps it out.'
  echo '```'; grep -v '^#' build/not-in-build.txt; echo '```'; } >> README.md.new
mv README.md.new README.md
